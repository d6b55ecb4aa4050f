/*
 * A request with no fields, told apart only by its request ID.
 */
package Zalrino.DataServer.Requests;

public class RequestShowVersion extends Request {
	
	public RequestShowVersion() {
		m_nRequestID = enumRequestShowVersion;
	}
}
