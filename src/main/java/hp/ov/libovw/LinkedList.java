/*
 * Keeps a singly linked list with one cursor, pre, which is the link before the current position;
 * null means the current position is the head. nextElement steps the cursor forward, and insert
 * and remove act at the current link. elements walks the list from the head and ignores the
 * cursor.
 */
package hp.ov.libovw;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class LinkedList{
	private Link head;
	private Link tail;
	private Link pre; //cursor

	private int len; //length of the list
	
	public void reset(){ //reset cursor
		pre=null;
	}
	
	public boolean hasMoreElements(){
		if (cursor()==null)
			return false;
		return true;
	}
	
	/**
	 * After this step pre is the returned link, so currentElement then gives the element after the
	 * one just returned.
	 */
	public Object nextElement(){
		if(pre==null)
			pre=head;
		else
			pre=pre.next;
		if(pre==null)
			throw new NoSuchElementException();
		return pre.data;
	}
	
	public Object currentElement(){//get current element
		Link c=cursor();
		if(c==null)
			throw new NoSuchElementException();
		return c.data;
	}
	
	/**
	 * The new link goes between pre and the current link and then becomes pre, so a run of inserts
	 * keeps its order: inserting 1 to 10 yields 1..10.
	 */
	public void insert(Object data){//insert data before current position
		Link c=new Link(data,cursor());
		if(pre!=null){
			pre.next=c;
			if(pre==tail)
				tail=c;
		}
		else{
			if(head==null)
				tail=c;
			head=c;
		}
		pre=c;
		len++;
	}
	
	public void append(Object data){//append at the end of the list
		Link a=new Link(data,null);
		if(head==null){
			tail=a;
			head=a;
		}
		else{
			tail.next=a;			
			tail=a;
		}
		len++;
	}
	
	/**
	 * Drops the link that the next nextElement would return; pre stays where it is, so the
	 * following link becomes current.
	 */
	public Object remove(){
		Link c=cursor();
		if(c==null)
			throw new NoSuchElementException();
		if(tail==c)
			tail=pre;
		if(pre!=null)
			pre.next=c.next;
		else
			head=c.next;
		len--;
		return c.data;
	}
	
	public int size(){
		return len;
	}
	
	public Enumeration elements(){
		return new ListEnumeration(head);
	}
	
	public static void main(String args[]){
		LinkedList l=new LinkedList();
		for(int i=1;i<=10;i++)
			l.insert(new Integer(i));//insert positive numbers
		Enumeration e=l.elements();
		while(e.hasMoreElements())
			System.out.println(e.nextElement());
		l.reset();
		while(l.hasMoreElements()){
			l.remove();
			l.nextElement();
		}
		l.reset();
		while(l.hasMoreElements())
			System.out.println(l.nextElement());
	}
	
	private Link cursor(){
		if (pre==null)
			return head;
		return pre.next;
	}
}
