/*
 * Carries an XML data request whose queries are QueryType objects, so an SQL query binds its
 * parameter list to its ? marks in list order. Like RequestShowDataXML, it has no output type.
 */
package Zalrino.DataServer.Requests;

import Zalrino.DataServer.ETC.QueryTypeList;

public class RequestShowDataXML2 extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	/**
	 * In the tests, id 2 and name Lee are bound to two ? marks and select one row, which is output
	 * as rpt1.
	 */
	private QueryTypeList m_qtlQueryTypeList = new QueryTypeList();
	private String m_strOutputEncrypt = "";
	private String m_strRebName = "";
	
	public RequestShowDataXML2() {
		m_nRequestID = enumRequestShowDataXML2;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
	
	public QueryTypeList fnGetQueryTypeList() {
		return m_qtlQueryTypeList;
	}
	
	public void fnSetQueryTypeList(QueryTypeList qtlQueryTypeList) {
		m_qtlQueryTypeList = qtlQueryTypeList;
	}
	
	public String fnGetOutputEncrypt() {
		return m_strOutputEncrypt;
	}
	
	public void fnSetOutputEncrypt(String strOutputEncrypt) {
		m_strOutputEncrypt = strOutputEncrypt;
	}
	
	public String fnGetRebName() {
		return m_strRebName;
	}
	
	public void fnSetRebName(String strRebName) {
		m_strRebName = strRebName;
	}
}
