package Zalrino.DataServer.Requests;

/**
 * 	Manager login of request 22; RequestProcessor hands it to RequestProcessorLoginManager.
 */
public class RequestLoginManagerOK extends RequestLoginManager {
	
	public RequestLoginManagerOK() {
		m_nRequestID = enumRequestLoginManagerOK;
	}
}
