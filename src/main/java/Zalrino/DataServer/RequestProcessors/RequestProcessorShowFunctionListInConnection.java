/*
 * Lists the functions available through a named data connection as delimited text. A data accessor
 * is looked up and opened for the connection, then its function list is written as schema "[,]"
 * name "[;]" entries. Any exception from these steps is caught and replaced by a plain-text error
 * body with a failure header. The finally block always closes an opened accessor first, then
 * writes either an error log entry or an info log entry.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FunctionInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Requests.RequestShowFunctionListInConnection;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowFunctionListInConnection 
{
    /**
     * Connection에 해당한 Function 정보를 얻어 돌려준다.
     * @param oRequest Request
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param context ServletContext
     * @param session HttpSession
     * @throws Exception
     */
	public static void fnProcess(RequestShowFunctionListInConnection oRequest, HttpServletRequest request, HttpServletResponse response, ServletContext context, HttpSession session) throws Exception
    {
		// Declared outside the try so the finally block can close it; it stays null when the
		// lookup fails, which skips the close.
		IDataAccessable oDataAccessor = null;
        // The error flag and message carry the outcome from the catch block into the finally
        // block, which picks the response and log from them.
        boolean bError = false;
        String sErrorMessage = "";
        
        try
        {
            oDataAccessor = RequestProcessorUtil.fnGetDataAccessor(oRequest.fnGetConnectionName(), context);
            if (oDataAccessor == null)
            {
                throw new Exception("can't create DataAccessor Class(" + oRequest.fnGetConnectionName() + ")");
            }
            // If opening throws, the accessor is already non-null, so the finally block still
            // calls fnCloseDataConnection on it.
            oDataAccessor.fnOpenDataConnection(RequestProcessorUtil.fnGetConnectionParameterList(oRequest.fnGetConnectionName(), context));
            
            Vector oFunctionInfoVector = oDataAccessor.fnGetFunctionInfoList();
            
            // The content type and charset are set before the first getWriter call, so the writer
            // encodes the body as UTF-8.
            response.setContentType("text/xml;charset=utf-8");
            
            // The size is read once before the loop. Example: functions f1 in schema dbo and f2 in
            // schema hr produce "dbo[,]f1[;]hr[,]f2[;]". Null entries are skipped, and an empty
            // list gives an empty body.
            for(int i=0,iSize=oFunctionInfoVector.size();i<iSize;i++)
            {
                FunctionInfo oFunctionInfo = (FunctionInfo)oFunctionInfoVector.get(i);
                
                if (oFunctionInfo != null)
                {
                    response.getWriter().print(oFunctionInfo.fnGetSchema());
                    response.getWriter().print("[,]");
                    response.getWriter().print(oFunctionInfo.fnGetName());
                    response.getWriter().print("[;]");
                }
             }
        }
        catch(Exception e)
        {
            bError = true;
            // If the exception has no message, the error body and log show "null".
            sErrorMessage = e.getMessage();
        }
        finally
        {
        	// Close failures are swallowed so they cannot replace the response or stop the logging
        	// below.
        	if (oDataAccessor != null)
        	{
        		try
        		{
            		oDataAccessor.fnCloseDataConnection();
        		}
        		catch(Exception e)
        		{}
        	}
        	
            if (bError == true)
            {
                response.setContentType("text/plain;charset=utf-8");
                response.addHeader("RexServer-Result", "$FAIL");
                response.getWriter().println("Error : " + sErrorMessage);
                
                String sLog = "";
    			sLog += "    Client IP : " + oRequest.fnGetClientIP() + "\r\n";
    			// Only the error log records the raw request parameters; the success log names
    			// just the connection.
    			sLog += "    Parameter : " + LogWriter.fnMakeLog(request) + "\r\n";
    			sLog += "    Error     : " + sErrorMessage + "\r\n";
        		
        		LogWriter.fnGetInstance().fnWriteLogForError(sLog);
            }
            else
            {
            	String sLog = "";
    			sLog += "    Client IP : " + oRequest.fnGetClientIP() + "\r\n";
    			sLog += "    Request   : Show Function List In Connection\r\n";
    			sLog += "    ConnectionName : " + oRequest.fnGetConnectionName() + "\r\n";
            	
        		LogWriter.fnGetInstance().fnWriteLogForInfo(sLog);
            }
         }
    }
}
