/*
 * Carries a source type string, empty until set, such as the H2 type of the tests, under
 * enumRequestShowParameterListInSource.
 */
package Zalrino.DataServer.Requests;

public class RequestShowParameterListInSource extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strSourceType = "";
	
	public RequestShowParameterListInSource() {
		m_nRequestID = enumRequestShowParameterListInSource;
	}
	
	public String fnGetSourceType() {
		return m_strSourceType;
	}
	
	public void fnSetSourceType(String strSourceType) {
		m_strSourceType = strSourceType;
	}
}
