/*
 * Names the connection whose functions are listed. The tests expect entries of the form
 * owner[,]name[;], such as PUBLIC[,]EMP_MIN[;].
 */
package Zalrino.DataServer.Requests;

public class RequestShowFunctionListInConnection extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	
	public RequestShowFunctionListInConnection() {
		m_nRequestID = enumRequestShowFunctionListInConnection;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
}
