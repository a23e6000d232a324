package hp.ov.libovw;

/**
 * One node of LinkedList.
 */
class Link {
	Object data;
	Link next;

	/**
	 * Both fields stay package-visible and not final, so nodes can be relinked later.
	 */
	Link(Object data, Link next) {
		this.data = data;
		this.next = next;
	}
}
