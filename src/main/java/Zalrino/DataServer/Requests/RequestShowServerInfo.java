/*
 * A request with no fields, tagged with enumRequestServerInfo.
 */
package Zalrino.DataServer.Requests;

public class RequestShowServerInfo extends Request {
	
	public RequestShowServerInfo() {
		m_nRequestID = enumRequestServerInfo;
	}
}
