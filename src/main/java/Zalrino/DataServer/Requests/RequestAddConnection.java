/*
 * Carries an add-connection request: the name, source type, code page, three split strings and
 * connection parameters, which are the same fields a DataConnection stores. The constructor only
 * tags the inherited m_nRequestID with enumRequestAddConnection. Every field starts as an empty
 * string or an empty list.
 */
package Zalrino.DataServer.Requests;

import Zalrino.DataServer.ETC.NamedValueList;

public class RequestAddConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	private String m_strSourceType = "";
	private String m_strDataCodePage = "";
	/**
	 * The split strings go between data sets, rows and columns of data output, such as |@|, |^|
	 * and | for the test's connection.
	 */
	private String m_strSplitDataSet = "";
	private String m_strSplitRow = "";
	private String m_strSplitCol = "";
	/**
	 * The getter returns this list so it can be filled in place, and the setter replaces it with
	 * the caller's object.
	 */
	private NamedValueList m_nvlConnectionParameterList = new NamedValueList();
	
	public RequestAddConnection() {
		m_nRequestID = enumRequestAddConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
	
	public String fnGetSourceType() {
		return m_strSourceType;
	}
	
	public void fnSetSourceType(String strSourceType) {
		m_strSourceType = strSourceType;
	}
	
	public String fnGetDataCodePage() {
		return m_strDataCodePage;
	}
	
	public void fnSetDataCodePage(String strDataCodePage) {
		m_strDataCodePage = strDataCodePage;
	}
	
	public String fnGetSplitDataSet() {
		return m_strSplitDataSet;
	}
	
	public void fnSetSplitDataSet(String strSplitDataSet) {
		m_strSplitDataSet = strSplitDataSet;
	}
	
	public String fnGetSplitRow() {
		return m_strSplitRow;
	}
	
	public void fnSetSplitRow(String strSplitRow) {
		m_strSplitRow = strSplitRow;
	}
	
	public String fnGetSplitCol() {
		return m_strSplitCol;
	}
	
	public void fnSetSplitCol(String strSplitCol) {
		m_strSplitCol = strSplitCol;
	}
	
	public NamedValueList fnGetConnectionParameterList() {
		return m_nvlConnectionParameterList;
	}
	
	public void fnSetConnectionParameterList(NamedValueList nvlConnectionParameterList) {
		m_nvlConnectionParameterList = nvlConnectionParameterList;
	}
}
