/*
 * Lists the parameters of one database function, found by owner and function name, through a named
 * data connection. An accessor is looked up and opened, asked for the function's parameter list,
 * and each parameter is written as four "[,]"-separated fields ending in "[;]". Exceptions are
 * caught and become a plain-text error body with a failure header. The finally block always closes
 * an opened accessor and then writes an error or info log entry.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.DataAccessors.ParameterInfo;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Requests.RequestShowParameterListInFunction;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowParameterListInFunction 
{
    /**
     * Function의 Parameter 정보를 얻어서 돌려준다.
     * @param oRequest Request
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param context ServletContext
     * @param session HttpSession
     * @throws Exception
     */
	public static void fnProcess(RequestShowParameterListInFunction oRequest, HttpServletRequest request, HttpServletResponse response, ServletContext context, HttpSession session) throws Exception
    {
		IDataAccessable oDataAccessor = null;
        boolean bError = false;
        String sErrorMessage = "";
        
        try
        {
            // A null accessor is turned into an exception, so it flows through the same error
            // response and log as other failures.
            oDataAccessor = RequestProcessorUtil.fnGetDataAccessor(oRequest.fnGetConnectionName(), context);
            if (oDataAccessor == null)
            {
                throw new Exception("can't create DataAccessor Class(" + oRequest.fnGetConnectionName() + ")");
            }
            // The connection must be open before the parameter query. If opening throws, the
            // non-null accessor is still closed in the finally block.
            oDataAccessor.fnOpenDataConnection(RequestProcessorUtil.fnGetConnectionParameterList(oRequest.fnGetConnectionName(), context));
            
            // The owner and function name from the request together select the function, so the
            // same name under two owners gives different lists.
            Vector oParameterInfoVector = oDataAccessor.fnGetParameterInfoListInFunction(oRequest.fnGetOwner(), oRequest.fnGetFunctionName());
            
            response.setContentType("text/xml;charset=utf-8");
            
            // The fields are name, parameter type, type and size, in that order. For example, a
            // parameter p1 with values IN, NUMBER and 22 prints as "p1[,]IN[,]NUMBER[,]22[;]".
            // Null entries are skipped.
            for(int i=0,iSize=oParameterInfoVector.size();i<iSize;i++)
            {
                ParameterInfo oParameterInfo = (ParameterInfo)oParameterInfoVector.get(i);
                 
                if (oParameterInfo != null)
                {
                    response.getWriter().print(oParameterInfo.fnGetName());
                    response.getWriter().print("[,]");
                    response.getWriter().print(oParameterInfo.fnGetParameterType());
                    response.getWriter().print("[,]");
                    response.getWriter().print(oParameterInfo.fnGetType());
                    response.getWriter().print("[,]");
                    response.getWriter().print(oParameterInfo.fnGetSize());
                    response.getWriter().print("[;]");
                }
            }
        }
        catch(Exception e)
        {
            bError = true;
            sErrorMessage = e.getMessage();
        }
        finally
        {
        	if (oDataAccessor != null)
        	{
        		try
        		{
            		// Close failures are ignored so they do not replace the result already decided
            		// by bError.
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
    			// The error log includes the raw request parameters from LogWriter.fnMakeLog to
    			// help trace which function failed.
    			sLog += "    Parameter : " + LogWriter.fnMakeLog(request) + "\r\n";
    			sLog += "    Error     : " + sErrorMessage + "\r\n";
        		
        		LogWriter.fnGetInstance().fnWriteLogForError(sLog);
            }
            else
            {
            	String sLog = "";
    			sLog += "    Client IP : " + oRequest.fnGetClientIP() + "\r\n";
    			sLog += "    Request   : Show Parameter List In Function\r\n";
    			sLog += "    ConnectionName : " + oRequest.fnGetConnectionName() + "\r\n";
    			// The success log records the connection and function name but not the owner.
    			sLog += "    FunctionName : " + oRequest.fnGetFunctionName() + "\r\n";
            	
        		LogWriter.fnGetInstance().fnWriteLogForInfo(sLog);
            }
         }
    }
}
