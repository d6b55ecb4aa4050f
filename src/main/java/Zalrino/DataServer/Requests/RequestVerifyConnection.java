/*
 * Carries only the name of the connection to check, empty until set, under
 * enumRequestVerifyConnection.
 */
package Zalrino.DataServer.Requests;

public class RequestVerifyConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	
	public RequestVerifyConnection() {
		m_nRequestID = enumRequestVerifyConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
}
