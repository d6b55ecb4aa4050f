/*
 * Lists the configured parameter name/value pairs of a named data connection as delimited text.
 * The connection properties are loaded through PropertiesManager, and the connection is found by
 * name. Each pair is written as name "[,]" value "[;]", then an info log entry is written. No
 * database connection is opened, and failures propagate to the caller without a log entry.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowParameterListInConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowParameterListInConnection 
{
    /**
     * Connection Parameter 정보를 얻어내서 돌려준다.
     * @param oRequest Request
     * @param response HttpServletResponse
     * @param context ServletContext
     * @param session HttpSession
     * @throws Exception
     */
	public static void fnProcess(RequestShowParameterListInConnection oRequest, HttpServletResponse response, ServletContext context, HttpSession session) throws Exception
    {
		DataConnectionProperties oDataConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(context);
		if (oDataConnectionProperties == null)
		{
			throw new Exception("can't find Connection Properties");
		}
		
		DataConnection oDataConnection = oDataConnectionProperties.fnGetDataConnectionByName(oRequest.fnGetConnectionName());
		if (oDataConnection == null)
		{
			// An unknown connection name throws before any content type or output is set.
			throw new Exception("can't find Data Connection(" + oRequest.fnGetConnectionName() + ")");
		}
		
		response.setContentType("text/xml;charset=utf-8");
		
		// For example, pairs (host, db1) and (port, 1521) produce "host[,]db1[;]port[,]1521[;]".
		// Null pairs are skipped, and an empty list gives an empty body.
		for(int i=0,iSize=oDataConnection.fnGetParameterList().fnGetSize();i<iSize;i++)
		{
			NamedValue oNameValue = oDataConnection.fnGetParameterList().fnGetNamedValue(i);
			
			if (oNameValue != null)
			{
				response.getWriter().print(oNameValue.fnGetName());
				response.getWriter().print("[,]");
				response.getWriter().print(oNameValue.fnGetValue());
				response.getWriter().print("[;]");
			}
		}
		
		String sLog = "";
		sLog += "    Client IP : " + oRequest.fnGetClientIP() + "\r\n";
		sLog += "    Request   : Show Parameter List In Connection\r\n";
		// Only the connection name is logged, not the parameter values written to the response.
		sLog += "    ConnectionName : " + oRequest.fnGetConnectionName() + "\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(sLog);
    }
}
