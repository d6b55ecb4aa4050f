/*
 * Checks the manager password sent with the request against the one held in the server properties.
 * On a match it marks the HTTP session as a manager login and writes an info log entry with the
 * client IP.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.Requests.RequestLoginManagerOK;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorLoginManagerOK {
	public static String fnProcess(RequestLoginManagerOK req, HttpServletResponse response, ServletContext servletContext, HttpSession session) throws Exception
	{
		String strResult = "";
		StringBuffer sbLogMessage = null;
		
		ServerProperties serverProperties = PropertiesManager.fnGetInstance().fnLoadServerProperties(servletContext);
		// Missing server properties stop the request with an exception before any password
		// comparison.
		if(serverProperties == null) throw new Exception("can't find Server Properties");
		
		// The stored password is the receiver of equals, so a null password in the request simply
		// fails to match. A mismatch throws, so "OK" is the only value this method returns.
		if(serverProperties.fnGetManagerPassword().equals(req.fnGetManagerPassword()) == true)
		{
			// The flag is stored on the session so that it outlasts this single request.
			session.setAttribute("IsLoginManager", "OK");
			strResult = "OK";
			
			sbLogMessage = new StringBuffer();
			sbLogMessage.append("    Client IP : ").append(req.fnGetClientIP()).append("\r\n");
			sbLogMessage.append("    Request   : Login Manager").append("\r\n");
			LogWriter.fnGetInstance().fnWriteLogForInfo(sbLogMessage.toString());
		}
		else
			throw new Exception("not match manager password");
		
		return strResult;
	}
}
