/*
 * Routes a parsed request to the processor class for its numeric ID. The caller supplies the
 * request object plus the servlet request, response, application context and session, and the
 * dispatcher passes a subset of these on unchanged. Each processor writes its own reply to the
 * response and its own log entry. Any exception a processor throws travels back out through
 * fnProcess to the caller, so error reporting is handled above this class.
 */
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

/**
 * Has no fields; its single static method keeps nothing between calls.
 */
public class RequestProcessor {

	/**
	 * The request must be the subclass that matches its ID, because each case casts before
	 * calling. An object whose ID and class disagree fails with a ClassCastException rather than
	 * being routed anywhere else.
	 */
	public static void fnProcess(Request request,
							 HttpServletRequest httpServletRequest,
                             HttpServletResponse httpServletResponse,
                             ServletContext      application,
                             HttpSession         httpSession)
			throws Exception {
		// A switch needs every case label to be a compile-time constant, so the enum constants on
		// Request must stay constant fields. Turning one into a computed value would stop this
		// class compiling.
		switch(request.fnGetRequestID()) {
			// From here through the load-properties-force case, the processor gets only the
			// response, application and session. These processors work from the request object and
			// the cached property sets alone.
			case Request.enumRequestServerInfo:
				RequestProcessorShowServerInfo.fnProcess((RequestShowServerInfo)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowVersion:
				RequestProcessorShowVersion.fnProcess((RequestShowVersion)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestLoginManager:
				RequestProcessorLoginManager.fnProcess((RequestLoginManager)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestChangeManagerPassword:
				RequestProcessorChangeManagerPassword.fnProcess((RequestChangeManagerPassword)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowLicenseInformation:
				RequestProcessorShowLicenseInformation.fnProcess((RequestShowLicenseInformation)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowSourceList:
				RequestProcessorShowSourceList.fnProcess((RequestShowSourceList)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowParameterListInSource:
				RequestProcessorShowParameterListInSource.fnProcess((RequestShowParameterListInSource)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowConnectionList:
				RequestProcessorShowConnectionList.fnProcess((RequestShowConnectionList)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowParameterListInConnection:
				RequestProcessorShowParameterListInConnection.fnProcess((RequestShowParameterListInConnection)request, httpServletResponse, application, httpSession);
				break;
			// Add and delete change the cached DataConnectionProperties in place and then save it
			// to disk. Every later request in the same application therefore sees the change.
			case Request.enumRequestAddConnection:
				RequestProcessorAddConnection.fnProcess((RequestAddConnection)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestDeleteConnection:
				RequestProcessorDeleteConnection.fnProcess((RequestDeleteConnection)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestUpdateConnection:
				RequestProcessorUpdateConnection.fnProcess((RequestUpdateConnection)request, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestVerifyConnection:
				RequestProcessorVerifyConnection.fnProcess((RequestVerifyConnection)request, httpServletResponse, application, httpSession);
				break;
			// Rereads the property files and replaces the cached objects in the application
			// context.
			case Request.enumRequestLoadPropertiesForce:
				RequestProcessorLoadPropertiesForce.fnProcess((RequestLoadPropertiesForce)request, httpServletResponse, application, httpSession);
				break;
			// From here to the XML data cases the processor also receives httpServletRequest.
			// These are the only branches that pass it on.
			case Request.enumRequestShowTableListInConnection:
				RequestProcessorShowTableListInConnection.fnProcess((RequestShowTableListInConnection)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowFieldListInTable:
				RequestProcessorShowFieldListInTable.fnProcess((RequestShowFieldListInTable)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowFunctionListInConnection:
				RequestProcessorShowFunctionListInConnection.fnProcess((RequestShowFunctionListInConnection)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowParameterListInFunction:
				RequestProcessorShowParameterListInFunction.fnProcess((RequestShowParameterListInFunction)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowDataCSV:
				RequestProcessorShowDataCSV.fnProcess((RequestShowDataCSV)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowDataCSV2:
				RequestProcessorShowDataCSV2.fnProcess((RequestShowDataCSV2)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowDataXML:
				RequestProcessorShowDataXML.fnProcess((RequestShowDataXML)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			case Request.enumRequestShowDataXML2:
				RequestProcessorShowDataXML2.fnProcess((RequestShowDataXML2)request, httpServletRequest, httpServletResponse, application, httpSession);
				break;
			// A second ID that reuses the login processor with the same RequestLoginManager cast.
			// A request carrying this ID must also be a RequestLoginManager, and it runs the same
			// password check.
			case Request.enumRequestLoginManagerOK: 
				RequestProcessorLoginManager.fnProcess((RequestLoginManager)request, httpServletResponse, application, httpSession);
				break;			
			// An unknown ID calls no processor and throws nothing. The method returns normally
			// with nothing written to the response.
			default:
		}
	}
}
