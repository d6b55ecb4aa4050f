/*
 * Removes one named data connection from the cached connection properties, saves the result to
 * disk, replies "OK" and logs the name.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestDeleteConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorDeleteConnection {
	
	/**
	 * An unknown name throws before anything changes. The object passed to fnRemoveDataConnection
	 * is the exact instance found in the same cached set.
	 */
	public static void fnProcess(RequestDeleteConnection request,
	                             HttpServletResponse response,
	                             ServletContext application,
	                             HttpSession session)
	        throws Exception {
    	// cp can be null only when the loaded flag is set but the cached attribute is missing. A
    	// forced load always returns a new object.
    	DataConnectionProperties cp = null;
    	
    	// load connection properties
    	cp = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(application);
    	
    	// check connection properties
    	if (cp==null)
    		throw new Exception("can't find Connection Properties");

    	// get DataConnection
    	DataConnection dc = cp.fnGetDataConnectionByName(request.fnGetConnectionName());
    	
    	// check dc which to be deleted
    	if (dc==null) 
    		throw new Exception("can't find Data Connection(" + request.fnGetConnectionName() + ")");
    	
    	// delete Data Connection
    	cp.fnRemoveDataConnection(dc);

    	// save Data Connection Properties
    	PropertiesManager.fnGetInstance().fnSaveConnectionProperties(cp);
    	    	
		// write to stream
		response.getWriter().print("OK");
		
		// write log
		String strLog = "";
		// Reached only after a successful remove and save, so a failure shows up only through the
		// thrown exception.
		strLog += "    Client IP : " + request.fnGetClientIP() + "\r\n";
		strLog += "    Request   : Delete Connection" + "\r\n";
		strLog += "    CoonectionName : " + request.fnGetConnectionName() + "\r\n";
		LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
	}
}
