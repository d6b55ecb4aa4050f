/*
 * Carries the manager password of a login. RequestLoginManagerOK extends this class, and its
 * constructor runs after this one and replaces the request ID set here.
 */
package Zalrino.DataServer.Requests;

public class RequestLoginManager extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strManagerPassword = "";
	
	public RequestLoginManager() {
		m_nRequestID = enumRequestLoginManager;
	}
	
	public String fnGetManagerPassword() {
		return m_strManagerPassword;
	}
	
	public void fnSetManagerPassword(String strManagerPassword) {
		m_strManagerPassword = strManagerPassword;
	}
}
