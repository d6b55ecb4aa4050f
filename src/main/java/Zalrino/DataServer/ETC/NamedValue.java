/*
 * Holds one name and its string value, both starting as "" instead of null; the servlet fills
 * lists of these from name[,]value items.
 */
package Zalrino.DataServer.ETC;

public class NamedValue {
	
	/**
	 * 	Member Fields
	 */
	private String m_strName;
	private String m_strValue;
	
	/**
	 * 	constructor
	 */
	public NamedValue() {
		m_strName  = "";
		m_strValue = "";
	}
	
	public String fnGetName() {
		return m_strName;
	}
	
	public void fnSetName(String strName) {
		m_strName = strName;
	}
	
	public String fnGetValue() {
		return m_strValue;
	}
	
	public void fnSetValue(String strValue) {
		m_strValue = strValue;
	}
}
