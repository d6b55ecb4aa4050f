/*
 * Keeps Query objects in the order they were added and hands them out by zero-based index, cast
 * back from a raw Vector.
 */
package Zalrino.DataServer.ETC;

import java.util.Vector;

public class QueryList {
	
	/**
	 * 	Member Fields
	 */
	private Vector m_vecQuery = new Vector();
	
	public int fnGetSize() {
		return m_vecQuery.size();
	}
	
	public Query fnGetQuery(int nIndex) {
		return (Query) m_vecQuery.get(nIndex);
	}
	
	public void fnAddQuery(Query query) {
		m_vecQuery.add(query);
	}
}
