/*
 * Answers a request for the column list of one table, identified by owner and table name, over a
 * named database connection. fnProcess gets a data accessor for that name, opens the connection,
 * asks it for the table's field info and writes each field's name, type and size as delimited
 * text. Any exception leads to a plain-text error reply with a failure header. Either way the
 * connection is closed in finally and an error or info log entry is written.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FieldInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.Requests.RequestShowFieldListInTable;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowFieldListInTable {
    /**
     * The body is one unbroken string: fields end with "[;]" and the parts of a field are joined
     * by "[,]". For example, two columns give ID[,]INT[,]10[;]NAME[,]CHAR[,]20[;], with a trailing
     * "[;]" after the last field.
     */
    public static void fnProcess( RequestShowFieldListInTable a_oRQ, HttpServletRequest a_oRequest, HttpServletResponse a_oResponse, ServletContext a_oContext, HttpSession a_oSession ) throws Exception {

        IDataAccessable oDataAccessable     = null;
        String          strErrorMessage     = "";
        String          strRexServerResult  = "$SUCC";
        boolean         bError              = false;


        // 로그 작성을 위한 변수들
        // -----------------------------------------------------------------------------------------------------------------
        String strLog = "";
        // -----------------------------------------------------------------------------------------------------------------


        try {

            oDataAccessable = RequestProcessorUtil.fnGetDataAccessor( a_oRQ.fnGetConnectionName(), a_oContext );

            if( oDataAccessable == null ) {

                throw new Exception( "can't create DataAccessor Class(" + a_oRQ.fnGetConnectionName() + ")" );
            }

            oDataAccessable.fnOpenDataConnection( RequestProcessorUtil.fnGetConnectionParameterList( a_oRQ.fnGetConnectionName(), a_oContext ) );

            // The list is read without a null check, so a null result raises an exception at
            // size() and the catch turns it into the error reply.
            Vector vData = oDataAccessable.fnGetFieldInfoListInTable( a_oRQ.fnGetOwner(), a_oRQ.fnGetTableName() );

            // An empty field list writes no body at all; only this content type is set.
            a_oResponse.setContentType( "text/xml;charset=utf-8" );

            FieldInfo oFieldInfo = null;
            int nCount = vData.size();

            for( int nCnt=0; nCnt < nCount; nCnt++ ) {

                oFieldInfo = (FieldInfo) vData.get( nCnt );

                // Null entries in the list are skipped entirely, so they leave no extra delimiter
                // in the output.
                if( oFieldInfo != null ) {

                    a_oResponse.getWriter().print( oFieldInfo.fnGetName() );
                    a_oResponse.getWriter().print( "[,]" );
                    a_oResponse.getWriter().print( oFieldInfo.fnGetType() );
                    a_oResponse.getWriter().print( "[,]" );
                    a_oResponse.getWriter().print( oFieldInfo.fnGetSize() );
                    a_oResponse.getWriter().print( "[;]" );
                }
            }

        } catch( Exception e ) {

            strErrorMessage     = e.getMessage();
            strRexServerResult  = "$FAIL";
            bError              = true;

        } finally {

            if( oDataAccessable != null ) {

                // Errors from closing are swallowed so the error reply and the log entry are still
                // written.
                try { oDataAccessable.fnCloseDataConnection(); } catch( Exception e1 ) {}
            }

            if( bError == true ) {

                a_oResponse.setContentType( "text/plain;charset=utf-8" );
                a_oResponse.addHeader( "RexServer-Result",  strRexServerResult );

                // The error reply is a single line starting with "Error : ", followed by the
                // exception message, and carries the "$FAIL" result header.
                a_oResponse.getWriter().println( "Error : " + strErrorMessage );

                // ----------------------------------------------------------------------------------------------------------------------------
                // Write Log
                // ----------------------------------------------------------------------------------------------------------------------------
                strLog = "";
                strLog += "    Client IP : " + a_oRQ.fnGetClientIP() + "\r\n";
                // The error log records the raw request parameters, while the success log below
                // records the connection name and the table name, but not the owner.
                strLog += "    Parameter : " + LogWriter.fnMakeLog( a_oRequest ) + "\r\n";
                strLog += "    Error     : " + strErrorMessage + "\r\n";

                LogWriter.fnGetInstance().fnWriteLogForError( strLog );
                // ----------------------------------------------------------------------------------------------------------------------------

            } else {

                // ----------------------------------------------------------------------------------------------------------------------------
                // Write Log
                // ----------------------------------------------------------------------------------------------------------------------------
                strLog = "";
                strLog += "    Client IP : " + a_oRQ.fnGetClientIP() + "\r\n";
                strLog += "    Request   : Show Field List In Table\r\n";
                strLog += "    ConnectionName : " + a_oRQ.fnGetConnectionName() + "\r\n";
                strLog += "    TableName : " + a_oRQ.fnGetTableName() + "\r\n";

                LogWriter.fnGetInstance().fnWriteLogForInfo( strLog );
                // ----------------------------------------------------------------------------------------------------------------------------
            }
        }
    }
}
