/*
 * A request with no fields, told apart only by its request ID.
 */
package Zalrino.DataServer.Requests;

public class RequestLoadPropertiesForce extends Request {
	
	public RequestLoadPropertiesForce() {
		m_nRequestID = enumRequestLoadPropertiesForce;
	}
}
