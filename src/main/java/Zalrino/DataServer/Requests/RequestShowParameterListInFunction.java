/*
 * Names a connection, an owner and a function. For owner PUBLIC and function EMP_MIN, the tests
 * expect the reply to contain [,]IN[,]INTEGER[,] for the function's int argument.
 */
package Zalrino.DataServer.Requests;

public class RequestShowParameterListInFunction extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	private String m_strOwner = "";
	private String m_strFunctionName = "";
	
	public RequestShowParameterListInFunction() {
		m_nRequestID = enumRequestShowParameterListInFunction;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
	
	public String fnGetOwner() {
		return m_strOwner;
	}
	
	public void fnSetOwner(String strOwner) {
		m_strOwner = strOwner;
	}
	
	public String fnGetFunctionName() {
		return m_strFunctionName;
	}
	
	public void fnSetFunctionName(String strFunctionName) {
		m_strFunctionName = strFunctionName;
	}
}
