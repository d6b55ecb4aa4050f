/*
 * Streams the results of one or more queries, run over a single database connection, as one XML
 * document. Field values can be decrypted for configured fields, and names and values are encoded
 * on output. fnProcess gets a data accessor by connection name, opens the connection and loads the
 * field-decryption settings. For each query it then opens a record set, writes its rows and closes
 * it before the next one. On an exception it writes a plain-text error reply with a failure
 * header; either way finally closes the connection and writes an error or info log entry.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FieldInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.DESEncrypt;
import Zalrino.DataServer.ETC.IRexCrypto;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.QueryType;
import Zalrino.DataServer.Properties.CryptoProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowDataXML2;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowDataXML2 {

    public static void fnProcess( RequestShowDataXML2 a_oRQ, HttpServletRequest a_oRequest, HttpServletResponse a_oResponse, ServletContext a_oContext, HttpSession a_oSession ) throws Exception {

        IDataAccessable oDataAccessable     = null;
        String          strErrorMessage     = "";
        // The result stays "$SUCC" unless the catch block sets "$FAIL", and the header carrying it
        // is added only on the error path.
        String          strRexServerResult  = "$SUCC";
        boolean         bError              = false;

        // 로그 작성을 위한 변수들
        String strLog = "";
        // Declared before the try so the info log in finally can walk the same number of queries
        // that were written.
        int nLoopSize = 0;
        QueryType oQueryType = null;


        try {

            oDataAccessable = RequestProcessorUtil.fnGetDataAccessor( a_oRQ.fnGetConnectionName(), a_oContext );

            if( oDataAccessable == null ) {

                throw new Exception( "can't create DataAccessor Class(" + a_oRQ.fnGetConnectionName() + ")" );
            }

            // The connection parameters come from the same connection name, and the connection
            // must be open before any record set call below.
            oDataAccessable.fnOpenDataConnection( RequestProcessorUtil.fnGetConnectionParameterList( a_oRQ.fnGetConnectionName(), a_oContext ) );

            // db필드암호값이 넘어오면 복호화 시켜 출력한다.
			IRexCrypto oCrypto = null;
			String decryptFieldName = "";
			String strDecodeFactoryName = "";
			// The map is used as a set of trimmed field names to decrypt, with each key equal to
			// its value; while it is empty, oCrypto is never used.
			HashMap<String, String> map = new HashMap<String, String>();
            try{
            	CryptoProperties cryptoProperties = PropertiesManager.fnGetInstance().fnLoadCryptoProperties(a_oContext);
            	strDecodeFactoryName = cryptoProperties.fnGetDbfieldDecodeFactory();
            	decryptFieldName = cryptoProperties.fnGetDbfieldDecodeField();
            	
            	// A blank field list skips both the map and the crypto class, so oCrypto is
            	// created only when field names are configured.
            	if(!decryptFieldName.trim().equals(""))
                {
            		// For example, "SSN, CARD_NO" gives the keys "SSN" and "CARD_NO".
            		String[] fieldNames = decryptFieldName.split(",");
            		for(int i=0; i<fieldNames.length; i++) {
            			map.put(fieldNames[i].trim(), fieldNames[i].trim());
            		}
                    // The decoder class is loaded by its configured name through reflection and
                    // must implement IRexCrypto, or the cast fails.
                    oCrypto = (IRexCrypto)Class.forName(strDecodeFactoryName).newInstance();
                    
                }
            	
            }
            catch(Exception e){
            	// Any failure while loading the settings or the class is reported with only the
            	// factory class name, dropping the original message; the outer catch then turns it
            	// into the error reply.
            	throw new Exception("dbfiled crypto factory class load fail : "+strDecodeFactoryName);
            }   
			
            
            // The content type is set before the first print so the XML declaration and root
            // element go out as UTF-8 XML.
            a_oResponse.setContentType( "text/xml;charset=utf-8" );
            a_oResponse.getWriter().print("<?xml version='1.0' encoding='UTF-8'?>");
            a_oResponse.getWriter().print("<gubun>");
            // First : 리포트 갯수 만큼 반복
            // ----------------------------------------------------------------------------
            nLoopSize = a_oRQ.fnGetQueryTypeList().fnGetSize();
            // Each query gets its own wrapper numbered from 1, so the third query is written as
            // <rpt3><rexdataset>…</rexdataset></rpt3>, all inside one <gubun> root.
            for( int nCnt=0; nCnt < nLoopSize; nCnt++ ) {

                QueryType oQT = a_oRQ.fnGetQueryTypeList().fnGetQueryType(nCnt);

                // 데이타 셋을 연다.
                // ------------------------------------------------------------------------
                if( oQT.fnGetQueryType() == 1 ) { // SQL 일때

                    // For type 1 (SQL), the parameterised overload is used only when parameters
                    // are present; type 2 calls a named function with its parameters and result
                    // key.
                    if( oQT.fnGetFunctionParameterList().fnGetSize() > 0 ) {

                        oDataAccessable.fnOpenRecordSetBySQL( oQT.fnGetSQL(), oQT.fnGetFunctionParameterList() );

                    } else {

                        oDataAccessable.fnOpenRecordSetBySQL( oQT.fnGetSQL() );
                    }

                } else if( oQT.fnGetQueryType() == 2 ) { // 함수 일때

                    oDataAccessable.fnOpenRecordSetByFunction( oQT.fnGetFunctionName(), oQT.fnGetFunctionParameterList(), oQT.fnGetFunctionResultKey() );
                }

                // Field metadata is read once per record set and is indexed by column position, so
                // it must line up with the order of values in every row.
                Vector vData_FieldInfo = null;

                // 필드 정보 구성
                // ------------------------------------------------------------------------
                vData_FieldInfo = oDataAccessable.fnGetRecordSetFieldInfoList();

                a_oResponse.getWriter().print("<rpt"+(nCnt+1)+">");
                
                a_oResponse.getWriter().print("<rexdataset>");

                // Second : 레코드 데이타를 출력한다.
                // ------------------------------------------------------------------------
                while( true ) {

                    Vector vData_RecordData = null;

                    // 다음 레코드 데이타를 가져온다.
                    vData_RecordData = oDataAccessable.fnGetNextRowDataList();

                    // A null row marks the end of the record set and is the only way out of this
                    // loop.
                    if( vData_RecordData == null ) break;

                    a_oResponse.getWriter().print("<rexrow>");

                    FieldInfo oFI = null;
                    String strData = null;

                    int nFieldCnt = vData_RecordData.size();
                    // A row with no values still produces an empty <rexrow></rexrow> element.
                    if( nFieldCnt > 0 ) {
                    	String strKey = "";
                        for( int col=0; col<nFieldCnt; col++ ) {

                            oFI = (FieldInfo) vData_FieldInfo.get( col );
                            // Row values are cast to String, so the accessor has to supply each
                            // column as text.
                            strData = (String) vData_RecordData.get( col );
                            
                            //암호값일때만
                            if(map.size()>0)
                                strKey = map.get(oFI.fnGetName().trim());

                            // A field is decrypted only when its trimmed name is found in the map;
                            // the lookup is case-sensitive, so a configured name must match the
                            // column name's case.
                            String strFieldName = oFI.fnGetName().trim();
                            if(strFieldName.equalsIgnoreCase(strKey))
                                strData = oCrypto.decrypt(strData);
                            
                            // The opening tag, the value and the closing tag all pass through
                            // fnOutputEncrypt with the requested method; values are wrapped in
                            // CDATA so markup characters in the data are kept as text.
                            a_oResponse.getWriter().print("<"+fnOutputEncrypt(oFI.fnGetName(), a_oRQ.fnGetOutputEncrypt())+">");
                            a_oResponse.getWriter().print("<![CDATA["+fnOutputEncrypt(strData, a_oRQ.fnGetOutputEncrypt())+"]]>");
                            a_oResponse.getWriter().print("</"+fnOutputEncrypt(oFI.fnGetName(), a_oRQ.fnGetOutputEncrypt())+">");
                        }
                    }
                    vData_RecordData = null;
                    a_oResponse.getWriter().print("</rexrow>");
                }
                // The record set is closed before the next query opens a new one, so only one is
                // open at a time.
                oDataAccessable.fnCloseRecordSet();
                
                a_oResponse.getWriter().print("</rexdataset>");
                a_oResponse.getWriter().print("</rpt"+(nCnt+1)+">");
            }
            a_oResponse.getWriter().print("</gubun>");
        } catch( Exception e ) {

            strErrorMessage     = e.getMessage();
            strRexServerResult  = "$FAIL";
            bError              = true;

        } finally {

            // Errors from closing are swallowed so they cannot replace the original exception or
            // stop the log entry below.
            if( oDataAccessable != null ) {

                try { oDataAccessable.fnCloseDataConnection(); } catch( Exception e1 ) {}
            }

            if( bError == true ) {

                a_oResponse.setContentType( "text/plain;charset=utf-8" );
                a_oResponse.addHeader( "RexServer-Result",  strRexServerResult );

                a_oResponse.getWriter().println( "Error : " + strErrorMessage );

                // ----------------------------------------------------------------------------------------------------------------------------
                // Write Log
                // ----------------------------------------------------------------------------------------------------------------------------
                strLog = "";
                strLog += "    Client IP : " + a_oRQ.fnGetClientIP() + "\r\n";
                // The error log records the raw request parameters, while the success log lists
                // each query instead.
                strLog += "    Parameter : " + LogWriter.fnMakeLog( a_oRequest ) + "\r\n";
                strLog += "    Reb Name   : " + a_oRQ.fnGetRebName() + "\r\n";
                strLog += "    Error     : " + strErrorMessage + "\r\n";

                LogWriter.fnGetInstance().fnWriteLogForError( strLog );
                // ----------------------------------------------------------------------------------------------------------------------------

            } else {

                // ----------------------------------------------------------------------------------------------------------------------------
                // Write Log
                // ----------------------------------------------------------------------------------------------------------------------------
                strLog = "";
                strLog += "    Client IP : " + a_oRQ.fnGetClientIP() + "\r\n";
                strLog += "    Request   : Show Data XML\r\n";
                strLog += "    ConnectionName : " + a_oRQ.fnGetConnectionName() + "\r\n";
                strLog += "    Reb Name   : " + a_oRQ.fnGetRebName() + "\r\n";
                // Query Type!!
                for( int nCnt=0; nCnt < nLoopSize; nCnt++ ) {

                    // The queries are numbered Q1, Q2 and so on, matching the rptN elements; SQL
                    // text is logged for type 1 and the function name for type 2.
                    oQueryType = a_oRQ.fnGetQueryTypeList().fnGetQueryType(nCnt);

                    if( oQueryType.fnGetQueryType() == 1 ) {

                        strLog += "    Q" + Integer.toString(nCnt+1) + "SQL : " + oQueryType.fnGetSQL() + "\r\n";

                    } else if( oQueryType.fnGetQueryType() == 2 ) {

                        strLog += "    Q" + Integer.toString(nCnt+1) + "FunctionName : " + oQueryType.fnGetFunctionName() + "\r\n";
                    }
                }
                LogWriter.fnGetInstance().fnWriteLogForInfo( strLog );
                // ----------------------------------------------------------------------------------------------------------------------------
            }
        }
    }
    
	
	/**
	 * Returns null for null input, and the input unchanged for "None". For "DES" it returns the
	 * DES encryption of the input's UTF-16LE bytes; both method names are matched ignoring case.
	 * Any other method, or a failed byte conversion, yields an empty string.
	 */
	public static String fnOutputEncrypt( String a_strResource, String a_strMethod ) {

		if( a_strResource == null ) return null;

		String strResult = "";

		if( a_strMethod.equalsIgnoreCase("DES") ) {

			// DES 키 (8 bytes)
			byte[] keyValue  = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

			byte[] bSource = null;
			try {
				bSource = a_strResource.getBytes("UTF-16LE");
			} catch (Exception e) {
				bSource = null;
			}
			if( bSource != null ) strResult = DESEncrypt.fnEncrypt( bSource, keyValue );

		} else if( a_strMethod.equalsIgnoreCase("None") ) {

			strResult = a_strResource;

		}

		return strResult;
	}
}
