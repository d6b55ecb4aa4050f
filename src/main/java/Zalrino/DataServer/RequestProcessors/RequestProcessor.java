package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.Requests.Request;
import Zalrino.DataServer.Requests.RequestAddConnection;
import Zalrino.DataServer.Requests.RequestChangeManagerPassword;
import Zalrino.DataServer.Requests.RequestDeleteConnection;
import Zalrino.DataServer.Requests.RequestLoadPropertiesForce;
import Zalrino.DataServer.Requests.RequestLoginManager;
import Zalrino.DataServer.Requests.RequestShowConnectionList;
import Zalrino.DataServer.Requests.RequestShowDataCSV;
import Zalrino.DataServer.Requests.RequestShowDataCSV2;
import Zalrino.DataServer.Requests.RequestShowDataXML;
import Zalrino.DataServer.Requests.RequestShowDataXML2;
import Zalrino.DataServer.Requests.RequestShowFieldListInTable;
import Zalrino.DataServer.Requests.RequestShowFunctionListInConnection;
import Zalrino.DataServer.Requests.RequestShowLicenseInformation;
import Zalrino.DataServer.Requests.RequestShowParameterListInConnection;
import Zalrino.DataServer.Requests.RequestShowParameterListInFunction;
import Zalrino.DataServer.Requests.RequestShowParameterListInSource;
import Zalrino.DataServer.Requests.RequestShowServerInfo;
import Zalrino.DataServer.Requests.RequestShowSourceList;
import Zalrino.DataServer.Requests.RequestShowTableListInConnection;
import Zalrino.DataServer.Requests.RequestShowVersion;
import Zalrino.DataServer.Requests.RequestUpdateConnection;
import Zalrino.DataServer.Requests.RequestVerifyConnection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessor {

	public static void fnProcess(Request request,
							 HttpServletRequest httpServletRequest,
                             HttpServletResponse httpServletResponse,
                             ServletContext      application,
                             HttpSession         httpSession)
			throws Exception {
		switch(request.fnGetRequestID()) {
			case 0:
				RequestProcessorShowServerInfo.fnProcess((RequestShowServerInfo)request, httpServletResponse, application, httpSession);
				break;
			case 1:
				RequestProcessorShowVersion.fnProcess((RequestShowVersion)request, httpServletResponse, application, httpSession);
				break;
			case 2:
				RequestProcessorLoginManager.fnProcess((RequestLoginManager)request, httpServletResponse, application, httpSession);
				break;
			case 3:
				RequestProcessorChangeManagerPassword.fnProcess((RequestChangeManagerPassword)request, httpServletResponse, application, httpSession);
				break;
			case 4:
				RequestProcessorShowLicenseInformation.fnProcess((RequestShowLicenseInformation)request, httpServletResponse, application, httpSession);
				break;
			case 5:
				RequestProcessorShowSourceList.fnProcess((RequestShowSourceList)request, httpServletResponse, application, httpSession);
				break;
			case 6:
				RequestProcessorShowParameterListInSource.fnProcess((RequestShowParameterListInSource)request, httpServletResponse, application, httpSession);
				break;
			case 7:
				RequestProcessorShowConnectionList.fnProcess((RequestShowConnectionList)request, httpServletResponse, application, httpSession);
				break;
			case 8:
				RequestProcessorShowParameterListInConnection.fnProcess((RequestShowParameterListInConnection)request, httpServletResponse, application, httpSession);
				break;
			case 9:
				RequestProcessorAddConnection.fnProcess((RequestAddConnection)request, httpServletResponse, application, httpSession);
				break;
			case 10:
				RequestProcessorDeleteConnection.fnProcess((RequestDeleteConnection)request, httpServletResponse, application, httpSession);
				break;
			case 11:
				RequestProcessorUpdateConnection.fnProcess((RequestUpdateConnection)request, httpServletResponse, application, httpSession);
				break;
			case 12:
				RequestProcessorVerifyConnection.fnProcess((RequestVerifyConnection)request, httpServletResponse, application, httpSession);
				break;
			case 13:
				RequestProcessorLoadPropertiesForce.fnProcess((RequestLoadPropertiesForce)request, httpServletResponse, application, httpSession);
				break;
			case 14:
				RequestProcessorShowTableListInConnection.fnProcess((RequestShowTableListInConnection)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 15:
				RequestProcessorShowFieldListInTable.fnProcess((RequestShowFieldListInTable)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 16:
				RequestProcessorShowFunctionListInConnection.fnProcess((RequestShowFunctionListInConnection)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 17:
				RequestProcessorShowParameterListInFunction.fnProcess((RequestShowParameterListInFunction)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 18:
				RequestProcessorShowDataCSV.fnProcess((RequestShowDataCSV)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 19:
				RequestProcessorShowDataCSV2.fnProcess((RequestShowDataCSV2)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 20:
				RequestProcessorShowDataXML.fnProcess((RequestShowDataXML)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 21:
				RequestProcessorShowDataXML2.fnProcess((RequestShowDataXML2)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case 22: 
				RequestProcessorLoginManager.fnProcess((RequestLoginManager)request, httpServletResponse, application, httpSession);
				break;			
			default:
		}
	}
}
