/*
 * A request with no fields, told apart only by its request ID.
 */
package Zalrino.DataServer.Requests;

public class RequestShowConnectionList extends Request {
	
	public RequestShowConnectionList() {
		m_nRequestID = enumRequestShowConnectionList;
	}
}
