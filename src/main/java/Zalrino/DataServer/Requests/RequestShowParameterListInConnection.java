/*
 * Carries only a connection name, empty until set, under the request ID
 * enumRequestShowParameterListInConnection.
 */
package Zalrino.DataServer.Requests;

public class RequestShowParameterListInConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	
	public RequestShowParameterListInConnection() {
		m_nRequestID = enumRequestShowParameterListInConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
}
