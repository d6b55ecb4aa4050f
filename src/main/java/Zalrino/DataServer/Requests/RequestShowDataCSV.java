/*
 * Carries a CSV data request: the connection name, the queries run in list order, the output type,
 * the name of the output encryption and the REB name.
 */
package Zalrino.DataServer.Requests;

import Zalrino.DataServer.ETC.QueryList;

public class RequestShowDataCSV extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	private QueryList m_qlQueryList = new QueryList();
	/**
	 * Stays 0 until set. The tests send 1 for rows; 2 for each field's name, type and size; and 3
	 * for the fields, then [/], then the rows.
	 */
	private int m_nOutputType = 0;
	/**
	 * The tests send None or DES here.
	 */
	private String m_strOutputEncrypt = "";
	private String m_strRebName = "";
	
	public RequestShowDataCSV() {
		m_nRequestID = enumRequestShowDataCSV;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
	
	public QueryList fnGetQueryList() {
		return m_qlQueryList;
	}
	
	public void fnSetQueryList(QueryList qlQueryList) {
		m_qlQueryList = qlQueryList;
	}
	
	public int fnGetOutputType() {
		return m_nOutputType;
	}
	
	public void fnSetOutputType(int nOutputType) {
		m_nOutputType = nOutputType;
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
