/*
 * Holds one procedure column set once in the constructor: its name, its kind as a word such as IN
 * or OUT (or the raw number), its type name and its length.
 */
package Zalrino.DataServer.DataAccessors;

public class ParameterInfo {
	
	/**
	 * 	Member Fields
	 */
	private String m_strName;
	private String m_strParameterType;
	private String m_strType;
	private String m_strSize;
	
	public ParameterInfo(String strName, String strParameterType, String strType, String strSize) {
		m_strName = strName;
		m_strParameterType = strParameterType;
		m_strType = strType;
		m_strSize = strSize;
	}
	
	public String fnGetName() {
		return m_strName;
	}
	
	public String fnGetParameterType() {
		return m_strParameterType;
	}
	
	public String fnGetType() {
		return m_strType;
	}
	
	public String fnGetSize() {
		return m_strSize;
	}
}
