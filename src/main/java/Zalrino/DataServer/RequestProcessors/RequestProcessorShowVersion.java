/*
 * Returns the configured server version as the whole response body and logs the request at info
 * level. If the server properties are missing, an exception is thrown before anything is written.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.Requests.RequestShowVersion;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowVersion {

	public static void fnProcess(RequestShowVersion aRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		ServerProperties tempServerProperties = null;
		String tempLog = "";
		
		tempServerProperties = PropertiesManager.fnGetInstance().fnLoadServerProperties(aServletContext);
		
		if(tempServerProperties == null) {		
			throw new Exception("can't find Server Properties");
		}
		
		// The body is the bare version string, with no markup and no trailing newline.
		aResponse.setContentType("text/xml;charset=utf-8");
		aResponse.getWriter().print(tempServerProperties.fnGetVersion());
		
		tempLog = "";
		tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
		tempLog = tempLog + "    Request   : Show Version" + "\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);		
	}
}
