/*
 * Serves GET and POST alike. Each request first reloads the log settings from the server
 * properties, then builds a typed Request object from the RequestID parameter and its own named
 * parameters, checks the manager login for configuration requests, and passes everything to
 * RequestProcessor. Any exception becomes a plain-text "Error : message" reply with a failure
 * header and an error log entry. init works out the properties directory once before any request
 * runs. List parameters use the [,] and [;] separators, and data requests carry numbered query
 * parameters.
 */
package Zalrino.DataServer;

import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.ETC.NamedValueList;
import Zalrino.DataServer.ETC.QueryType;
import Zalrino.DataServer.ETC.QueryTypeList;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Properties.ServerProperties;
import Zalrino.DataServer.RequestProcessors.RequestProcessor;
import Zalrino.DataServer.RequestProcessors.RequestProcessorUtil;
import Zalrino.DataServer.Requests.Request;
import Zalrino.DataServer.Requests.RequestAddConnection;
import Zalrino.DataServer.Requests.RequestChangeManagerPassword;
import Zalrino.DataServer.Requests.RequestDeleteConnection;
import Zalrino.DataServer.Requests.RequestLoadPropertiesForce;
import Zalrino.DataServer.Requests.RequestLoginManager;
import Zalrino.DataServer.Requests.RequestLoginManagerOK;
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

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 	The data server: builds the request object of the parameter RequestID and hands it to RequestProcessor.
 */
public class DataServerServlet extends HttpServlet {
	
	/**
	 * 	separators of a list parameter: name[,]value[;]name[,]value[;]
	 */
	private static final String SPLIT_VALUE = Pattern.quote("[,]");
	/**
	 * Pattern.quote is needed because String.split takes a regex, where "[;]" alone would be a
	 * class matching only ";".
	 */
	private static final String SPLIT_ITEM  = Pattern.quote("[;]");
	
	/**
	 * 	set the properties path ({zalrino.properties.dir}, else {webapp root}/WEB-INF/Zalrino/conf/)
	 * 	and the log settings of the server properties
	 */
	public void init() throws ServletException {
		// A non-empty system property wins over the webapp path.
		String strPath = System.getProperty("zalrino.properties.dir");
		
		if(strPath == null || strPath.equals("")) {
			// Backslashes become slashes and a trailing slash is added, e.g. "C:\app" ends as
			// "C:/app/WEB-INF/Zalrino/conf/".
			strPath = getServletContext().getRealPath("/").replace('\\', '/');
			if(!strPath.endsWith("/")) strPath += "/";
			strPath += "WEB-INF/Zalrino/conf/";
		}
		// The path is set before fnSetLog loads the server properties.
		PropertiesManager.fnGetInstance().fnSetRealPath(strPath);
		
		// A failure to load the properties or set the log becomes a ServletException, which makes
		// the container fail the servlet's init.
		try {
			fnSetLog();
		} catch(Exception e) {
			throw new ServletException(e.getMessage(), e);
		}
	}
	
	/**
	 * 	give the log writer LogType and LogPath of the server properties held now (reloaded by request 13)
	 */
	private void fnSetLog() throws Exception {
		// Runs in init and again at the start of every request, so the log writer follows the
		// properties held at that moment.
		ServerProperties sp = PropertiesManager.fnGetInstance().fnLoadServerProperties(getServletContext());
		LogWriter.fnGetInstance().fnSetLog(sp.fnGetLogType(), sp.fnGetLogPath());
	}
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		fnService(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		fnService(request, response);
	}
	
	private void fnService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String strError = null;
		
		// Must come before the first getParameter call, because the servlet API applies the
		// encoding only to parameters it has not yet parsed.
		request.setCharacterEncoding("UTF-8");
		
		try {
			// Inside the try, so a properties failure is reported as an error reply like any
			// other.
			fnSetLog();
			
			// getSession creates a session when there is none; the manager check and the processor
			// use the same one.
			HttpSession session = request.getSession();
			Request     req     = fnMakeRequest(request);
			
			req.fnSetClientIP(request.getRemoteAddr());
			
			// Only the request IDs in fnIsManagerRequest are checked; an exception from the check
			// skips processing and ends in the error reply below.
			if(fnIsManagerRequest(req.fnGetRequestID())) RequestProcessorUtil.fnCheckLoginManager(session);
			
			RequestProcessor.fnProcess(req, request, response, getServletContext(), session);
		} catch(Exception e) {
			// Only the message is kept; the exception itself is neither rethrown nor logged.
			strError = e.getMessage();
		}
		
		// On success the processor has already written the response, so nothing more is added.
		if(strError == null) return;
		
		response.setContentType("text/plain;charset=utf-8");
		response.addHeader("RexServer-Result", "$FAIL");
		response.getWriter().println("Error : " + strError);
		
		// Builds a multi-line entry of client IP, all request parameters and the error, each line
		// indented and ended with CRLF.
		String strLog = "";
		strLog += "    Client IP : " + request.getRemoteAddr() + "\r\n";
		strLog += "    Parameter : " + LogWriter.fnMakeLog(request) + "\r\n";
		strLog += "    Error     : " + strError + "\r\n";
		
		try {
			// Appended only after the error reply, so the client gets its reply even when the log
			// cannot be written.
			LogWriter.fnGetInstance().fnWriteLogForError(strLog);
		} catch(Exception e) {
			throw new ServletException(e.getMessage(), e);
		}
	}
	
	/**
	 * 	requests that change or show the server's configuration, for a logged in manager only
	 */
	private static boolean fnIsManagerRequest(int nRequestID) {
		// Login, version, license, connection list, verify, table, field, function and data
		// requests fall to default and need no manager login.
		switch(nRequestID) {
			case Request.enumRequestChangeManagerPassword:
			case Request.enumRequestShowSourceList:
			case Request.enumRequestShowParameterListInSource:
			case Request.enumRequestShowParameterListInConnection:
			case Request.enumRequestAddConnection:
			case Request.enumRequestDeleteConnection:
			case Request.enumRequestUpdateConnection:
			case Request.enumRequestLoadPropertiesForce:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * 	build the request object of the parameter RequestID
	 * @throws Exception for an unknown RequestID
	 */
	private static Request fnMakeRequest(HttpServletRequest request) throws Exception {
		// A missing RequestID is "", so parseInt below fails and the ID stays -1.
		String strRequestID = fnGetParameter(request, "RequestID");
		int    nRequestID   = -1;
		
		try {
			// trim lets " 7 " parse as 7; any non-number keeps -1, which reaches the default case.
			nRequestID = Integer.parseInt(strRequestID.trim());
		} catch(NumberFormatException e) {}
		
		// Each case reads only the parameters its request type uses; a missing one arrives as ""
		// through fnGetParameter.
		switch(nRequestID) {
			case Request.enumRequestServerInfo:
				return new RequestShowServerInfo();
			case Request.enumRequestShowVersion:
				return new RequestShowVersion();
			case Request.enumRequestLoginManager:
			// Both login IDs share the password setup; the OK variant is assigned to a
			// RequestLoginManager variable.
			case Request.enumRequestLoginManagerOK:
				RequestLoginManager login;
				if(nRequestID == Request.enumRequestLoginManager) {
					login = new RequestLoginManager();
				} else {
					login = new RequestLoginManagerOK();
				}
				login.fnSetManagerPassword(fnGetParameter(request, "ManagerPassword"));
				return login;
			case Request.enumRequestChangeManagerPassword:
				RequestChangeManagerPassword change = new RequestChangeManagerPassword();
				change.fnSetOldManagerPassword(fnGetParameter(request, "OldManagerPassword"));
				change.fnSetNewManagerPassword(fnGetParameter(request, "NewManagerPassword"));
				return change;
			case Request.enumRequestShowLicenseInformation:
				return new RequestShowLicenseInformation();
			case Request.enumRequestShowSourceList:
				return new RequestShowSourceList();
			case Request.enumRequestShowParameterListInSource:
				RequestShowParameterListInSource source = new RequestShowParameterListInSource();
				source.fnSetSourceType(fnGetParameter(request, "SourceType"));
				return source;
			case Request.enumRequestShowConnectionList:
				return new RequestShowConnectionList();
			case Request.enumRequestShowParameterListInConnection:
				RequestShowParameterListInConnection parameters = new RequestShowParameterListInConnection();
				parameters.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				return parameters;
			case Request.enumRequestAddConnection:
				RequestAddConnection add = new RequestAddConnection();
				add.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				add.fnSetSourceType(fnGetParameter(request, "SourceType"));
				add.fnSetDataCodePage(fnGetParameter(request, "DataCodePage"));
				add.fnSetSplitDataSet(fnGetParameter(request, "SplitDataSet"));
				add.fnSetSplitRow(fnGetParameter(request, "SplitRow"));
				add.fnSetSplitCol(fnGetParameter(request, "SplitCol"));
				// The list comes as name[,]value[;] items, split by fnGetNamedValueList.
				add.fnSetConnectionParameterList(fnGetNamedValueList(fnGetParameter(request, "ConnectionParameterList")));
				return add;
			case Request.enumRequestDeleteConnection:
				RequestDeleteConnection delete = new RequestDeleteConnection();
				delete.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				return delete;
			case Request.enumRequestUpdateConnection:
				RequestUpdateConnection update = new RequestUpdateConnection();
				update.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				update.fnSetDataCodePage(fnGetParameter(request, "DataCodePage"));
				update.fnSetSplitDataSet(fnGetParameter(request, "SplitDataSet"));
				update.fnSetSplitRow(fnGetParameter(request, "SplitRow"));
				update.fnSetSplitCol(fnGetParameter(request, "SplitCol"));
				update.fnSetConnectionParameterList(fnGetNamedValueList(fnGetParameter(request, "ConnectionParameterList")));
				return update;
			case Request.enumRequestVerifyConnection:
				RequestVerifyConnection verify = new RequestVerifyConnection();
				verify.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				return verify;
			case Request.enumRequestLoadPropertiesForce:
				return new RequestLoadPropertiesForce();
			case Request.enumRequestShowTableListInConnection:
				RequestShowTableListInConnection tables = new RequestShowTableListInConnection();
				tables.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				return tables;
			case Request.enumRequestShowFieldListInTable:
				RequestShowFieldListInTable fields = new RequestShowFieldListInTable();
				fields.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				fields.fnSetOwner(fnGetParameter(request, "Owner"));
				fields.fnSetTableName(fnGetParameter(request, "TableName"));
				return fields;
			case Request.enumRequestShowFunctionListInConnection:
				RequestShowFunctionListInConnection functions = new RequestShowFunctionListInConnection();
				functions.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				return functions;
			case Request.enumRequestShowParameterListInFunction:
				RequestShowParameterListInFunction functionParameters = new RequestShowParameterListInFunction();
				functionParameters.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				functionParameters.fnSetOwner(fnGetParameter(request, "Owner"));
				functionParameters.fnSetFunctionName(fnGetParameter(request, "FunctionName"));
				return functionParameters;
			case Request.enumRequestShowDataCSV:
				RequestShowDataCSV csv = new RequestShowDataCSV();
				csv.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				// RequestShowDataCSV and RequestShowDataXML take the list through fnSetQueryList,
				// while the "2" variants use fnSetQueryTypeList.
				csv.fnSetQueryList(fnGetQueryTypeList(request));
				// Only the CSV requests read OutputType; a missing value gives 0 and a non-number
				// fails the request.
				csv.fnSetOutputType(fnGetIntParameter(request, "OutputType"));
				csv.fnSetOutputEncrypt(fnGetParameter(request, "OutputEncrypt"));
				csv.fnSetRebName(fnGetParameter(request, "RebName"));
				return csv;
			case Request.enumRequestShowDataCSV2:
				RequestShowDataCSV2 csv2 = new RequestShowDataCSV2();
				csv2.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				csv2.fnSetQueryTypeList(fnGetQueryTypeList(request));
				csv2.fnSetOutputType(fnGetIntParameter(request, "OutputType"));
				csv2.fnSetOutputEncrypt(fnGetParameter(request, "OutputEncrypt"));
				csv2.fnSetRebName(fnGetParameter(request, "RebName"));
				return csv2;
			case Request.enumRequestShowDataXML:
				RequestShowDataXML xml = new RequestShowDataXML();
				xml.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				xml.fnSetQueryList(fnGetQueryTypeList(request));
				xml.fnSetOutputEncrypt(fnGetParameter(request, "OutputEncrypt"));
				xml.fnSetRebName(fnGetParameter(request, "RebName"));
				return xml;
			case Request.enumRequestShowDataXML2:
				RequestShowDataXML2 xml2 = new RequestShowDataXML2();
				xml2.fnSetConnectionName(fnGetParameter(request, "ConnectionName"));
				xml2.fnSetQueryTypeList(fnGetQueryTypeList(request));
				xml2.fnSetOutputEncrypt(fnGetParameter(request, "OutputEncrypt"));
				xml2.fnSetRebName(fnGetParameter(request, "RebName"));
				return xml2;
			default:
				// Reports the raw parameter text, so a missing RequestID reads "unknown
				// RequestID()".
				throw new Exception("unknown RequestID(" + strRequestID + ")");
		}
	}
	
	/**
	 * 	parameter value, "" for a missing parameter
	 */
	private static String fnGetParameter(HttpServletRequest request, String strName) {
		// Turns null into "", so callers never need a null check.
		String strValue = request.getParameter(strName);
		
		if(strValue == null) {
			return "";
		} else {
			return strValue;
		}
	}
	
	/**
	 * 	number parameter, 0 for a missing one
	 */
	private static int fnGetIntParameter(HttpServletRequest request, String strName) throws Exception {
		// Trimmed first, so "  " counts as missing.
		String strValue = fnGetParameter(request, strName).trim();
		
		// Missing or blank gives 0, e.g. no QueryCount means no queries.
		if(strValue.equals("")) return 0;
		
		try {
			// A value such as "abc" fails with "not a number - OutputType=abc", which ends up in
			// the error reply.
			return Integer.parseInt(strValue);
		} catch(NumberFormatException e) {
			throw new Exception("not a number - " + strName + "=" + strValue);
		}
	}
	
	/**
	 * 	list parameter: name[,]value[;]name[,]value[;]
	 */
	private static NamedValueList fnGetNamedValueList(String strList) {
		NamedValueList list = new NamedValueList();
		
		// E.g. "URL[,]jdbc:x[;]User[,]sa[;]" splits into two items; String.split drops the
		// trailing empty item.
		for(String strItem : strList.split(SPLIT_ITEM)) {
			// Skips the single "" item that splitting an empty string gives, and any empty item
			// between two separators.
			if(strItem.equals("")) continue;
			
			// The limit of 2 splits only at the first [,], so "A[,]b[,]c" gives name A with value
			// "b[,]c".
			String[]   arrItem = strItem.split(SPLIT_VALUE, 2);
			NamedValue nv      = new NamedValue();
			nv.fnSetName(arrItem[0]);
			// An item with no [,], such as "A", is kept with the value "".
			if(arrItem.length > 1) {
				nv.fnSetValue(arrItem[1]);
			} else {
				nv.fnSetValue("");
			}
			list.fnAddNamedValue(nv);
		}
		return list;
	}
	
	/**
	 * 	queries of the data requests: QueryCount, then for n = 1 .. QueryCount
	 * 	QueryType{n} (1 SQL, 2 function), SQL{n}, FunctionName{n}, FunctionParameterList{n}, FunctionResultKey{n}
	 */
	private static QueryTypeList fnGetQueryTypeList(HttpServletRequest request) throws Exception {
		QueryTypeList list   = new QueryTypeList();
		// Query parameters are numbered from 1, so QueryCount=2 reads QueryType1, SQL1 … and
		// QueryType2, SQL2 ….
		int           nCount = fnGetIntParameter(request, "QueryCount");
		
		// Every field is read for each query whatever its type; what is missing comes back as ""
		// or 0.
		for(int n = 1; n <= nCount; n++) {
			QueryType query = new QueryType();
			// A non-number QueryType fails the whole request through fnGetIntParameter.
			query.fnSetQueryType(fnGetIntParameter(request, "QueryType" + n));
			query.fnSetSQL(fnGetParameter(request, "SQL" + n));
			query.fnSetFunctionName(fnGetParameter(request, "FunctionName" + n));
			query.fnSetFunctionParameterList(fnGetNamedValueList(fnGetParameter(request, "FunctionParameterList" + n)));
			query.fnSetFunctionResultKey(fnGetParameter(request, "FunctionResultKey" + n));
			list.fnAddQuery(query);
		}
		return list;
	}
}
