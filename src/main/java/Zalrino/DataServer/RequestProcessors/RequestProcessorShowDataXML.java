/*
 * Streams the results of one or more queries from a named data connection to the HTTP response as
 * XML. It can decrypt configured database fields and encode names and values on output. fnProcess
 * gets a data accessor and opens the connection, then loads the crypto settings. For each query it
 * opens a record set, writes every row, and closes the record set and statement before the next
 * query. Any exception is caught so the finally block can close the connection and then send
 * either an error reply with an error log or an info log listing the queries.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FieldInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.DESEncrypt;
import Zalrino.DataServer.ETC.IRexCrypto;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.Query;
import Zalrino.DataServer.Properties.CryptoProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowDataXML;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowDataXML {
	/**
	 * Output is printed as it is produced, so a failure mid-stream leaves the XML already written
	 * ahead of the error text.
	 */
	public static void fnProcess(RequestShowDataXML clReq, HttpServletRequest request, HttpServletResponse response
			, ServletContext SC, HttpSession sess) throws Exception{
		IDataAccessable clDA = null;
		int i;
		int iQueryCount = 0;
		String strError = "";
		// Set to 1 only by the catch block; the finally block uses it to choose between the error
		// reply and the info log.
		int iErrorFlag = 0;	// error flag

		try {
			// 1. Global Data Access Interface(IDataAccessable) 생성
			clDA = RequestProcessorUtil.fnGetDataAccessor(clReq.fnGetConnectionName(), SC);
			// This message reaches the client through strError, as does every other exception in
			// the try block.
			if (clDA == null) {
				throw new Exception("can't create DataAccessor Class("+
						clReq.fnGetConnectionName()+")");
			}
			
			// 2. DB Open
	      clDA.fnOpenDataConnection(RequestProcessorUtil.fnGetConnectionParameterList(clReq.fnGetConnectionName(), SC));
		
	      String strDbfieldDecodeFactory = "";
	      String strDbfieldDecodeField = "";
	      IRexCrypto clCryptoProc = null;
	      // Used as a set: each key and value is the same trimmed field name from the configured
	      // comma list.
	      HashMap mapField = new HashMap();
	      PropertiesManager clProperties = null;
	      try {
	    	  clProperties = PropertiesManager.fnGetInstance();
	    	  CryptoProperties clCrypto = clProperties.fnLoadCryptoProperties(SC);
	    	  strDbfieldDecodeFactory = clCrypto.fnGetDbfieldDecodeFactory();
	    	  strDbfieldDecodeField = clCrypto.fnGetDbfieldDecodeField();
	    	  // With a blank list no factory class is loaded, clCryptoProc stays null and mapField
	    	  // stays empty. For example, "a, b " gives the keys "a" and "b".
	    	  if(!strDbfieldDecodeField.trim().equals("")){
	    		  String[] arrList = strDbfieldDecodeField.split(",");
	    		  for(int a=0; a<arrList.length; a++){
	    			  mapField.put(arrList[a].trim(), arrList[a].trim());
	    		  }
		    	  //factory class 생성
				  clCryptoProc = (IRexCrypto)(Class.forName(strDbfieldDecodeFactory)).newInstance(); 
	    	  }
	      } catch(Exception e) {
	    	  // Wraps any failure here, including loading the properties, so the factory name
	    	  // shown may still be empty.
	    	  throw new Exception("dbfiled crypto factory class load fail : " + strDbfieldDecodeFactory);
	      }

			response.setContentType("text/xml;charset=utf-8");
			String strStream = "<?xml version='1.0' encoding='utf-8'?><gubun>";
			response.getWriter().print(strStream);
			// 3. RecordSet Open
			iQueryCount = clReq.fnGetQueryList().fnGetSize();
			for (i = 0; i < iQueryCount; i++) {
				Query pquery = clReq.fnGetQueryList().fnGetQuery(i);
				if (pquery.fnGetQueryType() == 1) {
					clDA.fnOpenRecordSetBySQL(pquery.fnGetSQL());
				} else if (pquery.fnGetQueryType() == 2) {
					clDA.fnOpenRecordSetByFunction(
						pquery.fnGetFunctionName(), 
						pquery.fnGetFunctionParameterList(),
						pquery.fnGetFunctionResultKey()
					);			
				}
				Vector rowDataList;
				
				Vector fieldInfoList = clDA.fnGetRecordSetFieldInfoList();
				//**************** Result Set을 이용하여 XML Data Type 설정 
				strStream = "<rpt" + Integer.toString(i+1) + ">";
				response.getWriter().print(strStream);
				strStream = "<rexdataset>";
				response.getWriter().print(strStream);
				
			    while ((rowDataList = clDA.fnGetNextRowDataList()) != null) {
			    	strStream = "<rexrow>";
					response.getWriter().print(strStream);
			    	int rowDataCount = rowDataList.size();
			    	if(rowDataCount > 0) {
			    		String strFieldName = "";
			    		for(int c = 0; c < rowDataCount; c++) {
			    			// Field info is matched to row values by position, so both lists must
			    			// be in the same column order.
			    			FieldInfo fieldInfo = (FieldInfo)fieldInfoList.get(c);
		    		    	String strData = (String) rowDataList.get(c);
		    		    	
		    		    	//dbfield decode
		    		    	strFieldName = fieldInfo.fnGetName().trim();
		    		    	String checkKey = "";
		    		    	if(mapField.size() > 0){
		    		    		// The lookup is case-sensitive on the trimmed name, and a miss
		    		    		// gives null. equalsIgnoreCase then returns false for null, so the
		    		    		// value is left as is.
		    		    		checkKey = (String)mapField.get(fieldInfo.fnGetName().trim());
		    		    	}
		    		    	if (strFieldName.equalsIgnoreCase(checkKey)){
	    		    			strData = clCryptoProc.decrypt(strData);
	    		    		}
		    		    	
			    			// Names go through the same output encoding as values, so in DES mode
			    			// the element tags are encoded strings.
			    			strStream = "<" + fnOutputEncrypt(fieldInfo.fnGetName(), clReq.fnGetOutputEncrypt()) + ">";
							response.getWriter().print(strStream);
							// CDATA keeps markup characters in the data from breaking the XML. A
							// null value becomes the text "null" through string concatenation.
							strStream = "<![CDATA[" + fnOutputEncrypt(strData, clReq.fnGetOutputEncrypt()) + "]]>";
							response.getWriter().print(strStream);
							strStream = "</" + fnOutputEncrypt(fieldInfo.fnGetName(), clReq.fnGetOutputEncrypt()) + ">";
							response.getWriter().print(strStream);
			    		}	    		
			    	}
			    	strStream = "</rexrow>";
					response.getWriter().print(strStream);	
			    }
				// 4. RecordSet Close
				clDA.fnCloseRecordSet();
				clDA.fnCloseStatement();
				
				strStream = "</rexdataset>";
				response.getWriter().print(strStream);
				strStream = "</rpt" + Integer.toString(i+1) + ">";
				response.getWriter().print(strStream);
			}
			strStream = "</gubun>";
			response.getWriter().print(strStream);
		}
		catch (Exception e)	{
			// error flag setting
			iErrorFlag = 1;
			strError = e.getMessage();
		}
		finally {
			try	{
				// Errors while closing are swallowed so they cannot replace the original error or
				// skip the reply and logging below.
				if (clDA != null) {
					clDA.fnCloseDataConnection();
				}
			}
			catch (Exception e)	{}

			// error handling
			if (iErrorFlag == 1) {
				// Client 로 Error Message 전송
				response.setContentType("text/plain;charset=utf-8");
				// This header marks the failure for the client on top of the plain-text message.
				response.addHeader("RexServer-Result", "$FAIL");
				response.getWriter().println("Error : "+strError);
				
				// System Log 처리
				String strLog = "";
				strLog += "    Client IP : " + clReq.fnGetClientIP() + "\r\n";
				strLog += "    Parameter : " + LogWriter.fnMakeLog(request) + "\r\n";
				strLog += "    Reb Name   : " + clReq.fnGetRebName() + "\r\n";
				strLog += "    Error     : " + strError + "\r\n";			
				LogWriter.fnGetInstance().fnWriteLogForError(strLog);				
			}
			else {
				// System Log 처리
				String strLog = "";
				strLog += "    Client IP : " + clReq.fnGetClientIP() + "\r\n";
				strLog += "    Request   : Show Data XML" + "\r\n";
				strLog += "    ConnectionName : " + clReq.fnGetConnectionName() + "\r\n";
				strLog += "    Reb Name   : " + clReq.fnGetRebName() + "\r\n";
				// Each query is logged by its 1-based number: the SQL text for type 1 and the
				// function name for type 2.
				for (i = 0; i < iQueryCount; i++) {
					Query pquery = clReq.fnGetQueryList().fnGetQuery(i);
					if (pquery.fnGetQueryType() == 1) {
						strLog += "    Q" + Integer.toString(i+1) + "SQL : " + pquery.fnGetSQL() + "\r\n";
					} else if (pquery.fnGetQueryType() == 2) {
						strLog += "    Q" + Integer.toString(i+1) + "FunctionName : " + pquery.fnGetFunctionName() + "\r\n";
					}					
				}
				LogWriter.fnGetInstance().fnWriteLogForInfo(strLog);
			}
		}
	}
	
	/**
	 * "DES" encodes the data's UTF-16LE bytes through DESEncrypt and "None" returns the data
	 * unchanged. Any other mode gives "", and null data gives null.
	 */
	public static String fnOutputEncrypt(String strData, String strEncrypt) {
		String strEncryptData = "";
		if (strData == null) return null;
		if (strEncrypt.equalsIgnoreCase("DES")) { 
			byte[] storedbyte = null;
			final byte[] ENCRYPT_KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };
			
			try {
				// UTF-16LE uses two bytes per BMP character, so "A" becomes 0x41 0x00. If this
				// fails, the method returns "".
				storedbyte = strData.getBytes("UTF-16LE");
			} catch (Exception e) {
				storedbyte = null;
			}
			if(storedbyte != null){
				strEncryptData = DESEncrypt.fnEncrypt(storedbyte, ENCRYPT_KEY);
			}			
		} else if (strEncrypt.equalsIgnoreCase("None")) { 
			strEncryptData = strData;
		}
		
		return strEncryptData;
	}
}
