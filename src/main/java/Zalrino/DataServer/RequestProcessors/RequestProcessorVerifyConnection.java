/*
 * Confirms that a named connection exists in the connection properties by writing its data source
 * type and its data code page, one per line, and logs the request at info level. Missing
 * properties or an unknown name throw before any output, so a response containing these two lines
 * means the name resolved. Only configuration is read; the connection itself is not opened.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestVerifyConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorVerifyConnection {
	
	public static void fnProcess(RequestVerifyConnection aRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		String tempLog = "";
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aRequest.fnGetConnectionName());
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aRequest.fnGetConnectionName() + ")");
		}

		// println ends each value with the platform line separator, so clients should split on
		// either "\n" or "\r\n".
		aResponse.getWriter().println(tempDataConnection.fnGetDataSourceType());
		aResponse.getWriter().println(tempDataConnection.fnGetDataCodePage());
		
		tempLog = "";
		tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
		tempLog = tempLog + "    Request   : Verify Connection" + "\r\n";
		tempLog = tempLog + "    ConnectionName : " + aRequest.fnGetConnectionName() + "\r\n";				
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);
	}
}
