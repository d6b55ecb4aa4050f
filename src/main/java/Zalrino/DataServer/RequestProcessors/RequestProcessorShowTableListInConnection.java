/*
 * Opens the data connection named in the request through an accessor chosen by the connection's
 * source type, lists its tables and writes each one as schema, name and type. Every failure in the
 * try block is caught instead of propagated. It is reported to the client as plain text with a
 * failure result header and logged at error level with the request parameters, while success is
 * logged at info level. The accessor is closed in the finally block whether or not listing
 * succeeded.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.DataAccessors.TableInfo;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Requests.RequestShowTableListInConnection;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowTableListInConnection {

	public static void fnProcess(RequestShowTableListInConnection aRequest, HttpServletRequest aHttpRequest, HttpServletResponse aResponse, ServletContext aServletContext, HttpSession aSession) throws Exception {
		String tempErrorMessage = "";
		boolean tempIsError = false;
		String tempLog = "";
		
		IDataAccessable tempDA = null;
		
		Vector tempVector = null;
		TableInfo tempTableInfo = null;
		int tempCount = 0;
		int i = 0;

		try {
		
			tempDA = RequestProcessorUtil.fnGetDataAccessor(aRequest.fnGetConnectionName(), aServletContext);
			
			if(tempDA == null) {
				throw new Exception("can't create DataAccessor Class(" + aRequest.fnGetConnectionName() + ")");
			}
			
			// The accessor must be opened with the connection's stored parameter list before table
			// info can be read from it.
			tempDA.fnOpenDataConnection(RequestProcessorUtil.fnGetConnectionParameterList(aRequest.fnGetConnectionName(), aServletContext));
			
			tempVector = tempDA.fnGetTableInfoList();
			
			aResponse.setContentType("text/xml;charset=utf-8");
			
			tempCount = tempVector.size();
			
			// Fields within a table are separated by "[,]" and each table ends with "[;]", so
			// schema "dbo", name "users" and type "TABLE" yield "dbo[,]users[,]TABLE[;]". Null
			// entries are skipped.
			for(i = 0; i < tempCount; i++) {
				tempTableInfo = (TableInfo) tempVector.get(i);
				
				if(tempTableInfo != null) {
					aResponse.getWriter().print(tempTableInfo.fnGetSchema());
					aResponse.getWriter().print("[,]");
					aResponse.getWriter().print(tempTableInfo.fnGetName());
					aResponse.getWriter().print("[,]");
					aResponse.getWriter().print(tempTableInfo.fnGetType());
					aResponse.getWriter().print("[;]");
				}
			}	
		
		} catch(Exception e) {
			// the error is reported to the client and logged in the finally block
			tempErrorMessage = e.getMessage();
			tempIsError = true;
		} finally {
			// Errors while closing are ignored, so the result and the log entry below are still
			// written.
			try {
				if(tempDA != null) {
					tempDA.fnCloseDataConnection();
				}
			} catch(Exception e) {}
			
			if(tempIsError) {
				aResponse.setContentType("text/plain;charset=utf-8");
				aResponse.addHeader("RexServer-Result","$FAIL");
				aResponse.getWriter().println("Error : " + tempErrorMessage);
				
				tempLog = "";
				tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
				tempLog = tempLog + "    Parameter : " + LogWriter.fnMakeLog(aHttpRequest) + "\r\n";
				tempLog = tempLog + "    Error     : " + tempErrorMessage + "\r\n";
				
				LogWriter.fnGetInstance().fnWriteLogForError(tempLog);				
			} else {
				tempLog = "";
				tempLog = tempLog + "    Client IP : " + aRequest.fnGetClientIP() + "\r\n";
				tempLog = tempLog + "    Request   : Show Table  List In Connection" + "\r\n";
				tempLog = tempLog + "    ConnectionName : " + aRequest.fnGetConnectionName() + "\r\n";				
				
				LogWriter.fnGetInstance().fnWriteLogForInfo(tempLog);
			}
		}
	}
}
