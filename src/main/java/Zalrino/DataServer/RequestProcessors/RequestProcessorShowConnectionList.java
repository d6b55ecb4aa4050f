/*
 * Writes every configured data connection to the response as flat delimited text, then logs the
 * request. Each record holds the connection's name, data source type, code page and its dataset,
 * row and column split settings. Fields are separated by "[,]" and each record ends with "[;]", so
 * two connections give name1[,]...[;]name2[,]...[;]. The body is sent under an XML content type.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowConnectionList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowConnectionList {
	
	public static void fnProcess(RequestShowConnectionList req, HttpServletResponse response, ServletContext servletContext, HttpSession session) throws Exception
	{
		StringBuffer sbLogMessage = null;
		
		DataConnectionProperties connectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(servletContext);
		if(connectionProperties == null) throw new Exception("can't find Connection Properties");
		
		// The content type is set before the first getWriter call, which lets its charset govern
		// the writer.
		response.setContentType("text/xml;charset=utf-8");
	
		DataConnection connection = null;
		int intMaxSize = connectionProperties.fnGetDataConnectionCount();
		for(int i=0; i<intMaxSize; i++)
		{
			connection = connectionProperties.fnGetDataConnection(i);
			// Indexes that hold no connection are skipped, so they add neither a record nor a
			// delimiter.
			if(connection == null) continue;
			
			response.getWriter().print(connection.fnGetName());
			response.getWriter().print("[,]");
			response.getWriter().print(connection.fnGetDataSourceType());
			response.getWriter().print("[,]");
			response.getWriter().print(connection.fnGetDataCodePage());
			response.getWriter().print("[,]");
			response.getWriter().print(connection.fnGetSplitDataSet());
			response.getWriter().print("[,]");
			response.getWriter().print(connection.fnGetSplitRow());
			response.getWriter().print("[,]");
			response.getWriter().print(connection.fnGetSplitCol());
			response.getWriter().print("[;]");
		}
		
		// The log entry is written only after all records are printed, so an exception while
		// writing leaves no entry.
		sbLogMessage = new StringBuffer();
		sbLogMessage.append("    Client IP : ").append(req.fnGetClientIP()).append("\r\n");
		sbLogMessage.append("    Request   : Show Connection List").append("\r\n");
		LogWriter.fnGetInstance().fnWriteLogForInfo(sbLogMessage.toString());
	}
}
