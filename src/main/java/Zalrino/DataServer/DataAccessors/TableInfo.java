/*
 * Holds one table or view found by the JDBC accessor: its owner (schema or catalog), its name and
 * its type, set once in the constructor.
 */
package Zalrino.DataServer.DataAccessors;

public class TableInfo {
	
	/**
	 * 	Member Fields
	 */
	private String m_strSchema;
	private String m_strName;
	private String m_strType;
	
	public TableInfo(String strSchema, String strName, String strType) {
		m_strSchema = strSchema;
		m_strName = strName;
		m_strType = strType;
	}
	
	public String fnGetSchema() {
		return m_strSchema;
	}
	
	public String fnGetName() {
		return m_strName;
	}
	
	public String fnGetType() {
		return m_strType;
	}
}
