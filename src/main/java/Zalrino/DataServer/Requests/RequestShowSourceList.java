/*
 * A request with no fields, told apart only by its request ID.
 */
package Zalrino.DataServer.Requests;

public class RequestShowSourceList extends Request {
	
	public RequestShowSourceList() {
		m_nRequestID = enumRequestShowSourceList;
	}
}
