/*
 * A request with no fields, told apart only by its request ID.
 */
package Zalrino.DataServer.Requests;

public class RequestShowLicenseInformation extends Request {
	
	public RequestShowLicenseInformation() {
		m_nRequestID = enumRequestShowLicenseInformation;
	}
}
