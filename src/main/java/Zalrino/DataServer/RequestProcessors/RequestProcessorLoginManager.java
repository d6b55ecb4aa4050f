/*
 * Checks a submitted manager password against the cached server properties. On an exact match it
 * sets the session attribute IsLoginManager to "OK" before replying "OK".
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.Requests.RequestLoginManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorLoginManager {
	
	public static void fnProcess(RequestLoginManager request,
	                             HttpServletResponse response,
	                             ServletContext application,
	                             HttpSession session)
	        throws Exception {
    	ServerProperties sp = null;
    	
    	// load server properties
    	sp = PropertiesManager.fnGetInstance().fnLoadServerProperties(application);
    	
    	// check server properties
    	if (sp==null) 
    		throw new Exception("can't find Server Properties");
    	
    	// check manager password
    	if (sp.fnGetManagerPassword().equals(request.fnGetManagerPassword())) {
    		// login manager ok
    		session.setAttribute("IsLoginManager", "OK");	
    	} else {
    		// A mismatch throws before the reply and the log, and the session flag is left as it
    		// was. A session already flagged therefore stays flagged.
    		throw new Exception("not match manager password");	
    	}
    	
		// write to stream
		response.getWriter().print("OK");
		
		// write log
		String strLog = "";
		// Only the client IP and the kind of request are logged, not the submitted password.
		strLog += "    Client IP : " + request.fnGetClientIP() + "\r\n";
		strLog += "    Request   : Login Manager" + "\r\n";
		LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
	}
}
