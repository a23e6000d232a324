/*
 * Walks a chain of links from the given start, returning each link's data and throwing
 * NoSuchElementException past the end.
 */
package hp.ov.libovw;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ListEnumeration implements Enumeration{
	private Link cursor;
	
	public ListEnumeration(Link c){
		cursor=c;
	}

	public boolean hasMoreElements(){
		if(cursor==null)
			return false;
		return true;
		}
	
	public Object nextElement(){
		if(cursor==null)
			throw new NoSuchElementException();
		Object o=cursor.data;
		cursor=cursor.next;
		return o;
		}
}
