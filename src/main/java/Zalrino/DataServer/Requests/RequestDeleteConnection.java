/*
 * Carries the name of the connection to delete, empty until set, under the request ID
 * enumRequestDeleteConnection.
 */
package Zalrino.DataServer.Requests;

public class RequestDeleteConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	
	public RequestDeleteConnection() {
		m_nRequestID = enumRequestDeleteConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
}
