/*
 * Writes an HTML status page with the server version, servlet container info, install path,
 * properties path and log settings, then logs the request at info level. Server properties are
 * loaded first, and if they are missing an exception is thrown before any output is written. The
 * properties path comes from the "zalrino.properties.dir" system property when it is set and
 * non-empty; otherwise it is derived from the web application's real root path.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.Requests.RequestShowServerInfo;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowServerInfo {

	public static void fnProcess(RequestShowServerInfo aRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		ServerProperties tempServerProperties = null;
		String tempProperties = "";
		String tempInstall = "";
		String tempLog = "";
		
		tempServerProperties = PropertiesManager.fnGetInstance().fnLoadServerProperties(aServletContext);
		
		if(tempServerProperties == null) {		
			throw new Exception("can't find Server Properties");
		}
		
		aResponse.setContentType("text/html;charset=utf-8");
		
		// An unset system property is treated the same as an empty one, so both fall back to the
		// path under the web root.
		tempProperties = System.getProperty("zalrino.properties.dir");
		
		if(tempProperties == null) tempProperties = "";
		
		if(tempProperties.equals("")) {
			tempInstall = aServletContext.getRealPath("/");
			// Backslashes become forward slashes and a trailing slash is ensured, so a root of
			// "C:\app" yields "C:/app/WEB-INF/Zalrino/conf/".
			tempInstall = tempInstall.replaceAll("\\\\", "/");
			
			if(!tempInstall.substring(tempInstall.length()-1).equals("/"))
				tempInstall = tempInstall + "/";
			
			tempProperties = tempInstall + "WEB-INF/Zalrino/conf/";			
		}
		
		
		aResponse.getWriter().println("version: " + tempServerProperties.fnGetVersion() + "<BR>");
		aResponse.getWriter().println("license: <BR>");
		aResponse.getWriter().println("WAS Info: " + aServletContext.getServerInfo() + "<BR>");
		// The root path is read again here and defaulted to empty, because the earlier value is
		// only computed when the system property is absent.
		tempInstall = aServletContext.getRealPath("/");
		if(tempInstall == null) tempInstall = "";
		aResponse.getWriter().println("Install Path: " + tempInstall.replace('\\','/') + "<BR>");
		aResponse.getWriter().println("Properties Path: " + tempProperties.replace('\\','/') + "<BR>");
		aResponse.getWriter().println("Log Type: " + tempServerProperties.fnGetLogType() + "<BR>");
		aResponse.getWriter().println("Log Path: " + tempServerProperties.fnGetLogPath());		
		
		tempLog = "";
		tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
		tempLog = tempLog + "    Request   : Show Version" + "\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);
	}
}
