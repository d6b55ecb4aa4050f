/*
 * Responds with the type of each configured data source, each followed by the "[;]" separator, and
 * logs the request at info level. If the source properties are missing, an exception is thrown
 * before any output.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Properties.DataSource;
import Zalrino.DataServer.Properties.DataSourceProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowSourceList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowSourceList {
	
	public static void fnProcess(RequestShowSourceList aRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		DataSourceProperties tempSourceProperties = null;
		DataSource tempDataSource = null;
		int tempCount = 0;
		int i = 0;
		String tempLog = "";
		
		tempSourceProperties = PropertiesManager.fnGetInstance().fnLoadSourceProperties(aServletContext);
		
		if(tempSourceProperties == null) {		
			throw new Exception("can't find Source Properties");
		}
		
		aResponse.setContentType("text/xml;charset=utf-8");
		
		tempCount = tempSourceProperties.fnGetDataSourceCount();
		
		// Indexes run from 0 to count minus one. Null entries are skipped and get no separator, so
		// sources of types A and B yield "A[;]B[;]", and zero sources yield an empty body.
		for(i = 0; i < tempCount; i++) {
			tempDataSource = tempSourceProperties.fnGetDataSource(i);
			
			if(tempDataSource != null) {
				aResponse.getWriter().print(tempDataSource.fnGetType());
				aResponse.getWriter().print("[;]");
			}
		}
		
		tempLog = "";
		tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
		tempLog = tempLog + "    Request   : Show Source List" + "\r\n";
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);
	}
}
