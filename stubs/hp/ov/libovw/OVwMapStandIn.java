/*
 * Stand-in for the map part of ovw: one map with its submaps, symbols and objects, kept in
 * memory. Part of the OVwStandIn process; object names and values come from its OVwDB part.
 */
package hp.ov.libovw;

class OVwMapStandIn {
	private final OVwStandIn standIn;

	OVwMapStandIn(OVwStandIn standIn) {
		this.standIn = standIn;
	}

	synchronized Object[] answer(OVwStandIn.Client c, APiMsg msg) {
		System.out.println("stand-in: unknown ovw request " + msg.id());
		return new Object[] { OVwDbStandIn.BAD_REQUEST, -1 };
	}
}
