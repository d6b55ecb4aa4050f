/*
 * Reports license status and details as an XML document and logs the request. License properties
 * come from the servlet context through PropertiesManager. fnCheck returns an empty string for a
 * valid license or a message otherwise, and that result picks the status element. Two private
 * helpers return the processor count and build an encrypted key string.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.DESEncrypt;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.LicenseProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowLicenseInformation;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowLicenseInformation 
{
	/**
	 * 라이선스 상태 정보를 얻어낸다.
	 * @param oRequest Request
	 * @param response HttpServletResponse
	 * @param context ServletContext
	 * @param session HttpSession
	 * @throws Exception
	 */
	public static void fnProcess(RequestShowLicenseInformation oRequest, HttpServletResponse response, ServletContext context, HttpSession session) throws Exception
    {
		// A failed load throws straight out of fnProcess, so nothing is written to the response or
		// the log here.
		LicenseProperties oLicenseProperties = PropertiesManager.fnGetInstance().fnLoadLicenseProperties(context);
		if (oLicenseProperties == null)
		{
			throw new Exception("Can't find License Properties.");
		}
		
        response.setContentType("text/html;charset=utf-8");
        
        // An empty result means the license passed its check; any other text is the reason it did
        // not.
        String sStatus = oLicenseProperties.fnCheck();
        
        String sXML = "";
        sXML += "<?xml version='1.0' encoding='utf-8'?>\r\n";
        sXML += "<license>\r\n";
        // The use attribute is '1' with a fixed Korean "valid" message, or '0' with the check
        // message wrapped verbatim in CDATA.
        if (sStatus.equals(""))
        {
        	sXML += "<status use='1'><![CDATA[라이선스가 유효합니다.]]></status>\r\n";
        }
        else
        {
        	sXML += "<status use='0'><![CDATA[" + sStatus + "]]></status>" + "\r\n";
        }
        
        // There are five records. Each has an id, a display label and the value from the license
        // properties, with text and value wrapped in CDATA.
        sXML += "<records>\r\n";
        sXML += "	<record id='licenseno'>\r\n";
        sXML += "		<text><![CDATA[License Number]]></text>\r\n";
        sXML += "		<value><![CDATA[" + oLicenseProperties.fnGetLicenseNo() + "]]></value>" + "\r\n";
        sXML += "	</record>\r\n";
        sXML += "	<record id='customer'>\r\n";
        sXML += "		<text><![CDATA[End-User Name]]></text>\r\n";
        sXML += "		<value><![CDATA[" + oLicenseProperties.fnGetCustomer() + "]]></value>" + "\r\n";
        sXML += "	</record>\r\n";
        sXML += "	<record id='issuedate'>\r\n";
        sXML += "		<text><![CDATA[Effective Date]]></text>\r\n";
        sXML += "		<value><![CDATA[" + oLicenseProperties.fnGetIssueDate() + "]]></value>" + "\r\n";
        sXML += "	</record>\r\n";
        sXML += "	<record id='expiredate'>\r\n";
        sXML += "		<text><![CDATA[Expire Date]]></text>\r\n";
        sXML += "		<value><![CDATA[" + oLicenseProperties.fnGetExpireDate() + "]]></value>" + "\r\n";
        sXML += "	</record>\r\n";
        sXML += "	<record id='project'>\r\n";
        sXML += "		<text><![CDATA[Project]]></text>\r\n";
        sXML += "		<value><![CDATA[" + oLicenseProperties.fnGetProject() + "]]></value>" + "\r\n";
        sXML += "	</record>\r\n";
        sXML += "</records>\r\n";
        sXML += "</license>\r\n";
        
        // The document is built in full before this single print, so a failure in any getter
        // leaves the body empty.
        response.getWriter().print(sXML);
        
        String sLog = "";
		sLog += "    Client IP : " + oRequest.fnGetClientIP() + "\r\n";
		sLog += "    Request   : Show License Information\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(sLog);
    }
	
	/**
	 * 사용 가능한 CPU 개수를 돌려준다.
	 * @return int
	 */
	private static int fnGetCPUCount()
	{
		// This is the number of processors the JVM can use at this moment, which may change while
		// it runs.
		return Runtime.getRuntime().availableProcessors();
	}
	
    /**
     * 라이선스 확인용 Key를 만들어 내는 Algorithm.
     * @param sLicenseKey License 문자열
     * @return String
     * @throws Exception
     */
	private static String fnGetReturnLicenseKey(String sLicenseKey) throws Exception
	{
		String sReturnKey = "";
		
		// Each character is followed by one random digit from 0 to 9, so "AB" becomes, for
		// example, "A4B9". The string doubles in length and differs on each call, and an empty
		// input stays empty.
		for(int i=0,iSize=sLicenseKey.length();i<iSize;i++)
		{
			sReturnKey += sLicenseKey.charAt(i);
			sReturnKey += Integer.toString((int)(Math.random()*10));
		}
		
		byte[] keyBytes = {'C','H','A','N','G','E','M','E'};
		// The string is encoded as UTF-16LE at two bytes per character, then passed to DESEncrypt
		// with the fixed eight-byte key above, eight bytes being the DES key length.
		return DESEncrypt.fnEncrypt(sReturnKey.getBytes("UTF-16LE"), keyBytes);	
	}
}
