/*
 * Lists the configured parameter name/value pairs of a data source as delimited text. The source
 * properties are loaded through PropertiesManager, and the source is selected by its type from the
 * request. Each pair is written as name "[,]" value "[;]", then an info log entry is written.
 * Failures propagate to the caller with no response body or log.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.Properties.DataSource;
import Zalrino.DataServer.Properties.DataSourceProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowParameterListInSource;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowParameterListInSource 
{
    /**
     * Source Parameter 정보를 얻어내서 돌려준다.
     * @param oRequest Request
     * @param response HttpServletResponse
     * @param context ServletContext
     * @param session HttpSession
     * @throws Exception
     */
	public static void fnProcess(RequestShowParameterListInSource oRequest, HttpServletResponse response, ServletContext context, HttpSession session) throws Exception
    {
		DataSourceProperties oDataSourceProperties = PropertiesManager.fnGetInstance().fnLoadSourceProperties(context);
		if (oDataSourceProperties == null)
		{
			throw new Exception("can't find Source Properties");
		}
		
		// The lookup is by source type, not by connection name.
		DataSource oDataSource = oDataSourceProperties.fnGetDataSourceByType(oRequest.fnGetSourceType());
		if (oDataSource == null)
		{
			throw new Exception("can't find Data Source(" + oRequest.fnGetSourceType() + ")");
		}
		
		response.setContentType("text/xml;charset=utf-8");
		
		// The size is read once before the loop. For example, pairs (driver, x) and (url, y)
		// produce "driver[,]x[;]url[,]y[;]". Null pairs are skipped, and an empty list gives an
		// empty body.
		for(int i=0,iSize=oDataSource.fnGetParameterList().fnGetSize();i<iSize;i++)
		{
			NamedValue oNameValue = oDataSource.fnGetParameterList().fnGetNamedValue(i);
			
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
		sLog += "    Request   : Show Parameter List In Source\r\n";
		sLog += "    SourceType : " + oRequest.fnGetSourceType() + "\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(sLog);
    }
}
