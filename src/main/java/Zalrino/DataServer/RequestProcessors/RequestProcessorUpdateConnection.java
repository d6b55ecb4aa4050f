/*
 * Replaces the stored settings of one named data connection with the values sent in the request,
 * then saves the loaded connection properties. The code page and the dataset, row and column split
 * values are overwritten, and the parameter list is cleared and rebuilt from the request. Missing
 * properties or an unknown connection name throw before anything is changed. The client receives
 * "OK" only after saving returns without throwing.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestUpdateConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorUpdateConnection {

	public static void fnProcess(RequestUpdateConnection aRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		NamedValue tempPara1 = null;
		NamedValue tempPara2 = null;
		
		int tempCount = 0;
		int i = 0;
		String tempLog = "";
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aRequest.fnGetConnectionName());
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aRequest.fnGetConnectionName() + ")");
		}
		
		tempDataConnection.fnSetDataCodePage(aRequest.fnGetDataCodePage());
		tempDataConnection.fnSetSplitDataSet(aRequest.fnGetSplitDataSet());
		tempDataConnection.fnSetSplitRow(aRequest.fnGetSplitRow());
		tempDataConnection.fnSetSplitCol(aRequest.fnGetSplitCol());		
		
		// Clearing first means parameters absent from the request are dropped rather than kept, so
		// sending an empty list leaves the connection with no parameters.
		tempDataConnection.fnGetParameterList().fnRemoveAll();
		
		tempCount = aRequest.fnGetConnectionParameterList().fnGetSize();

		for(i = 0; i < tempCount; i++) {
			tempPara1 = aRequest.fnGetConnectionParameterList().fnGetNamedValue(i);
			
			// Each parameter is copied into a fresh NamedValue, so the stored list holds its own
			// objects rather than those owned by the request.
			tempPara2 = new NamedValue();
			tempPara2.fnSetName(tempPara1.fnGetName());
			tempPara2.fnSetValue(tempPara1.fnGetValue());
			
			tempDataConnection.fnGetParameterList().fnAddNamedValue(tempPara2);
		}
		
		PropertiesManager.fnGetInstance().fnSaveConnectionProperties(tempConnectionProperties);
		
		aResponse.getWriter().print("OK");
		
		tempLog = "";
		tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
		tempLog = tempLog + "    Request   : Update Connection" + "\r\n";
		tempLog = tempLog + "    ConnectionName : " + aRequest.fnGetConnectionName() + "\r\n";				
		
		LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);
	}
}
