/*
 * Carries the old and the new manager password of a password change, both empty until set, under
 * the request ID enumRequestChangeManagerPassword.
 */
package Zalrino.DataServer.Requests;

public class RequestChangeManagerPassword extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strOldManagerPassword = "";
	private String m_strNewManagerPassword = "";
	
	public RequestChangeManagerPassword() {
		m_nRequestID = enumRequestChangeManagerPassword;
	}
	
	public String fnGetOldManagerPassword() {
		return m_strOldManagerPassword;
	}
	
	public void fnSetOldManagerPassword(String strOldManagerPassword) {
		m_strOldManagerPassword = strOldManagerPassword;
	}
	
	public String fnGetNewManagerPassword() {
		return m_strNewManagerPassword;
	}
	
	public void fnSetNewManagerPassword(String strNewManagerPassword) {
		m_strNewManagerPassword = strNewManagerPassword;
	}
}
