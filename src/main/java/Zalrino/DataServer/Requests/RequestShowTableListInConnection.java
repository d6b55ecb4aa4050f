/*
 * Names the connection whose tables are listed. The tests expect entries of the form
 * owner[,]table[,]...[;], such as PUBLIC[,]DEPT[,].
 */
package Zalrino.DataServer.Requests;

public class RequestShowTableListInConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	
	public RequestShowTableListInConnection() {
		m_nRequestID = enumRequestShowTableListInConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
}
