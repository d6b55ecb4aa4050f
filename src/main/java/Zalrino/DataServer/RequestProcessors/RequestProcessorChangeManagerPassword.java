/*
 * Replaces the manager password once the old one matches the cached server properties exactly. It
 * then saves all six server settings back to RexDataServer.properties under the manager's real
 * path and replies "OK".
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.Requests.RequestChangeManagerPassword;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorChangeManagerPassword {
	
	/**
	 * The new password is set on the cached ServerProperties object itself, so later logins
	 * compare against it at once. If the save then throws, memory and disk differ until a forced
	 * reload.
	 */
	public static void fnProcess(RequestChangeManagerPassword request,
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
    	if (!(sp.fnGetManagerPassword().equals(request.fnGetOldManagerPassword()))) 
    		throw new Exception("Not Match Manager Password");
    	
    	// set new manager password
    	sp.fnSetManagerPassword(request.fnGetNewManagerPassword());
    	
    	// save server properties
    	PropertiesManager.fnGetInstance().fnSaveServerProperties(sp);
    	    	
		// write to stream
    	response.getWriter().print("OK");
		
		// write log
		String strLog = "";
		// The log records only the client IP and the kind of request, never either password.
		strLog += "    Client IP : " + request.fnGetClientIP() + "\r\n";
		strLog += "    Request   : Change Manager Password" + "\r\n";
		LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
    }
}
