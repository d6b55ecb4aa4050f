/*
 * Adds a named data connection. It fetches the cached connection and source property sets through
 * PropertiesManager and rejects a duplicate name or an unknown source type. It then builds a
 * DataConnection from the request, appends it to the cached set, saves that set to disk, replies
 * "OK" and logs the change.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.DataSourceProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestAddConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorAddConnection {
	
	/**
	 * All checks run before any change, so a rejected request throws and leaves the cached set
	 * untouched. Once fnAddDataConnection runs, the in-memory set holds the new connection even if
	 * the save after it throws.
	 */
	public static void fnProcess(RequestAddConnection request,
	                             HttpServletResponse response,
	                             ServletContext application,
	                             HttpSession session)
	        throws Exception {
    	DataConnectionProperties cp = null;
    	DataSourceProperties     dp = null;
    	
    	// load connection properties
    	cp = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(application);
    	
    	// check connection properties
    	if (cp==null)
    		throw new Exception("can't find Connection Properties");

    	// load source properties
    	dp = PropertiesManager.fnGetInstance().fnLoadSourceProperties(application);

    	// check source properties
    	if (dp==null)
    		throw new Exception("can't find Source Properties");
    	
    	// check already belong name
    	if (cp.fnGetDataConnectionByName(request.fnGetConnectionName())!=null)
    		throw new Exception("already belong same named Data Connection");
    	
		// check data source for connection
		if (dp.fnGetDataSourceByType(request.fnGetSourceType())==null) {
			// The type must name a source known to DataSourceProperties. The connection keeps only
			// the type string.
			throw new Exception("can't find Data Source(" + request.fnGetSourceType() + ")");
		}

		// get new object
		DataConnection dc = new DataConnection();

		// set properties
		dc.fnSetName(request.fnGetConnectionName());
		dc.fnSetDataSourceType(request.fnGetSourceType());
		dc.fnSetDataCodePage(request.fnGetDataCodePage());
		dc.fnSetSplitDataSet(request.fnGetSplitDataSet());
		dc.fnSetSplitRow(request.fnGetSplitRow());
		dc.fnSetSplitCol(request.fnGetSplitCol());

		// set parameters	
		NamedValue nv;
		// Each parameter is copied into a new NamedValue, so the stored connection shares no
		// parameter objects with the request. The size is read once, before the loop.
		for(int i=0, size = request.fnGetConnectionParameterList().fnGetSize(); i<size; i++) {
			nv = request.fnGetConnectionParameterList().fnGetNamedValue(i);
			NamedValue nvNew = new NamedValue();
			nvNew.fnSetName(nv.fnGetName());
			nvNew.fnSetValue(nv.fnGetValue());
			dc.fnGetParameterList().fnAddNamedValue(nvNew);		
		}


		// add connection
		cp.fnAddDataConnection(dc);

		// save Data Connection Properties
		PropertiesManager.fnGetInstance().fnSaveConnectionProperties(cp);

		// write to stream
		response.getWriter().print("OK");
		
		// write log
		String strLog = "";
		// Reached only after the save and the "OK" reply, so a failed add writes no info log here.
		strLog += "    Client IP : " + request.fnGetClientIP() + "\r\n";
		strLog += "    Request   : Add Connection" + "\r\n";
		strLog += "    CoonectionName : " + request.fnGetConnectionName() + "\r\n";
		strLog += "    DataSourceType : " + request.fnGetSourceType() + "\r\n";
		LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
    }
}
