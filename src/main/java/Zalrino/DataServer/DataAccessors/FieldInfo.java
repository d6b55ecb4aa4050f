/*
 * Holds one column's name, type name and size, all strings set once in the constructor; the JDBC
 * accessor gives "" for a NULL size.
 */
package Zalrino.DataServer.DataAccessors;

public class FieldInfo {
	
	/**
	 * 	Member Fields
	 */
	private String m_strName;
	private String m_strType;
	private String m_strSize;
	
	public FieldInfo(String strName, String strType, String strSize) {
		m_strName = strName;
		m_strType = strType;
		m_strSize = strSize;
	}
	
	public String fnGetName() {
		return m_strName;
	}
	
	public String fnGetType() {
		return m_strType;
	}
	
	public String fnGetSize() {
		return m_strSize;
	}
}
