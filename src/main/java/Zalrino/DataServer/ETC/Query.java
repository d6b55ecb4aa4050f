/*
 * Holds one query of a data request. Its type decides whether the SQL text or the function name
 * with its parameter list is used, and a result key is stored alongside. The constructor fills
 * every field, so no getter returns null before a setter stores one.
 */
package Zalrino.DataServer.ETC;

public class Query {
	
	/**
	 * 	Member Fields
	 */
	private int            m_nQueryType;
	private String         m_strSQL;
	private String         m_strFunctionName;
	private NamedValueList m_nvlFunctionParameterList;
	private String         m_strFunctionResultKey;
	
	/**
	 * 	constructor
	 */
	public Query() {
		// 0 is neither type 1 (SQL) nor type 2 (function), so a query must have its type set
		// before it means either.
		m_nQueryType               = 0;
		m_strSQL                   = "";
		m_strFunctionName          = "";
		m_nvlFunctionParameterList = new NamedValueList();
		m_strFunctionResultKey     = "";
	}
	
	/**
	 * 	1 SQL, 2 function
	 */
	public int fnGetQueryType() {
		return m_nQueryType;
	}
	
	public void fnSetQueryType(int nQueryType) {
		m_nQueryType = nQueryType;
	}
	
	public String fnGetSQL() {
		return m_strSQL;
	}
	
	public void fnSetSQL(String strSQL) {
		m_strSQL = strSQL;
	}
	
	public String fnGetFunctionName() {
		return m_strFunctionName;
	}
	
	public void fnSetFunctionName(String strFunctionName) {
		m_strFunctionName = strFunctionName;
	}
	
	/**
	 * 	parameters of a function query, or the bound parameters of an SQL query
	 */
	public NamedValueList fnGetFunctionParameterList() {
		return m_nvlFunctionParameterList;
	}
	
	public void fnSetFunctionParameterList(NamedValueList nvlFunctionParameterList) {
		m_nvlFunctionParameterList = nvlFunctionParameterList;
	}
	
	public String fnGetFunctionResultKey() {
		return m_strFunctionResultKey;
	}
	
	public void fnSetFunctionResultKey(String strFunctionResultKey) {
		m_strFunctionResultKey = strFunctionResultKey;
	}
}
