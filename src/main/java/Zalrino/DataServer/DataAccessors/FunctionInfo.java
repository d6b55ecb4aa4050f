/*
 * Holds one procedure or function found by the JDBC accessor: its owner (schema or catalog) and
 * its name.
 */
package Zalrino.DataServer.DataAccessors;

public class FunctionInfo {
	
	/**
	 * 	Member Fields
	 */
	private String m_strSchema;
	private String m_strName;
	
	public FunctionInfo(String strSchema, String strName) {
		m_strSchema = strSchema;
		m_strName = strName;
	}
	
	public String fnGetSchema() {
		return m_strSchema;
	}
	
	public String fnGetName() {
		return m_strName;
	}
}
