/*
 * Rereads the server, data source, data connection and license property files from the manager's
 * real path. Each file replaces its cached object in the application context and sets its loaded
 * flag to "OK", then the method replies "OK".
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestLoadPropertiesForce;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorLoadPropertiesForce {
	
	/**
	 * The loads run in this order with no rollback. If one file fails, the sets before it are
	 * already replaced and the rest keep their old cached objects. Crypto properties are not
	 * reloaded here.
	 */
	public static void fnProcess(RequestLoadPropertiesForce request,
	                             HttpServletResponse response,
	                             ServletContext application,
	                             HttpSession session)
	        throws Exception {		
    	// load server properties
    	PropertiesManager.fnGetInstance().fnLoadServerPropertiesForce(application);

    	// load source properties
    	PropertiesManager.fnGetInstance().fnLoadSourcePropertiesForce(application);

    	// load connection properties
    	PropertiesManager.fnGetInstance().fnLoadConnectionPropertiesForce(application);

    	// load license properties
    	PropertiesManager.fnGetInstance().fnLoadLicensePropertiesForce(application);
    	
		// write to stream
		response.getWriter().print("OK");
		
		// write log
		String strLog = "";
		strLog += "    Client IP : " + request.fnGetClientIP() + "\r\n";
		strLog += "    Request   : Load Properties Force" + "\r\n";
		LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
    }
}
