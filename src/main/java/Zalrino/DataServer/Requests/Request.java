/*
 * Base type for server requests: it holds an integer request ID and the client IP, which is set
 * after construction through the setter. The int constants give the IDs names, numbered from 0 to
 * 22.
 */
package Zalrino.DataServer.Requests;

public class Request {
	
	/**
	 * These are plain ints, not an enum, so m_nRequestID is not limited to one of these values.
	 */
	public static final int enumRequestServerInfo = 0;
	public static final int enumRequestShowVersion = 1;
	public static final int enumRequestLoginManager = 2;
	public static final int enumRequestChangeManagerPassword = 3;
	public static final int enumRequestShowLicenseInformation = 4;
	public static final int enumRequestShowSourceList = 5;
	public static final int enumRequestShowParameterListInSource = 6;
	public static final int enumRequestShowConnectionList = 7;
	public static final int enumRequestShowParameterListInConnection = 8;
	public static final int enumRequestAddConnection = 9;
	public static final int enumRequestDeleteConnection = 10;
	public static final int enumRequestUpdateConnection = 11;
	public static final int enumRequestVerifyConnection = 12;
	public static final int enumRequestLoadPropertiesForce = 13;
	public static final int enumRequestShowTableListInConnection = 14;
	public static final int enumRequestShowFieldListInTable = 15;
	public static final int enumRequestShowFunctionListInConnection = 16;
	public static final int enumRequestShowParameterListInFunction = 17;
	public static final int enumRequestShowDataCSV = 18;
	public static final int enumRequestShowDataCSV2 = 19;
	public static final int enumRequestShowDataXML = 20;
	public static final int enumRequestShowDataXML2 = 21;
	public static final int enumRequestLoginManagerOK = 22;
	
	
	/**
	 * Starts at 0, the same value as enumRequestServerInfo, so an ID that is never assigned reads
	 * as that request.
	 */
	protected int m_nRequestID = 0;
	/**
	 * Null until fnSetClientIP is called, so fnGetClientIP returns null before then.
	 */
	private String m_strClientIP;
	
	/**
	 * Protected, so only subclasses or code in the same package can create a Request.
	 */
	protected Request() {};
	
	public int fnGetRequestID() {
		return m_nRequestID;
	}
	
	public String fnGetClientIP() {
		return m_strClientIP;
	}
	
	public void fnSetClientIP( String strClientIP ) {
		m_strClientIP = strClientIP;
	}
	
}
