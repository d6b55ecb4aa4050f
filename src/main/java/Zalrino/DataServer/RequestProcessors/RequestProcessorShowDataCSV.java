/*
 * Runs each query in a request against a named data connection and streams the results back as
 * delimited text. Configured columns can be decrypted, and every written value passes through
 * fnOutputEncrypt according to the request's encryption type. Dataset, row and column separators
 * come from the connection's configuration, while field metadata uses the fixed markers "[,]",
 * "[;]" and "[/]". Any exception is caught, the connection is closed, and the client receives a
 * plain-text "Error :" body with a "RexServer-Result: $FAIL" header. On success, each query is
 * logged instead.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FieldInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.DESEncrypt;
import Zalrino.DataServer.ETC.IRexCrypto;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValueList;
import Zalrino.DataServer.ETC.Query;
import Zalrino.DataServer.Properties.CryptoProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowDataCSV;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowDataCSV {

	public static void fnProcess(RequestShowDataCSV req, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext, HttpSession session) throws Exception
	{
		IDataAccessable dataAccessor = null;
		
		Query query = null;
		int intQueryMaxSize = 0;
		
		StringBuffer sbLogMessage = null;
		boolean isError = false;
		String strErrorMessage = "";
		
		FieldInfo fieldInfo = null;
		Vector vecFieldInfoList = null;
		int intFieldInfoMaxSize = 0;
		
		Vector vecRowList = null;
		Vector vecFieldNameList = new Vector();
		String strFieldName = "";
		String strValue = "";
		int intRowMaxSize = 0;
		boolean IsWriteRow = false;
		HashMap hashDecodeFieldMap = new HashMap();
		String[] strDecodeFields = null;		
		
		try
		{
			// A null accessor ends processing with an exception, which the outer catch turns into
			// the failure response.
			dataAccessor = RequestProcessorUtil.fnGetDataAccessor(req.fnGetConnectionName(), servletContext);
			if(dataAccessor == null) throw new Exception("can't create DataAccessor Class(" + req.fnGetConnectionName() + ")");

			
			NamedValueList additionalParameterList = RequestProcessorUtil.fnGetConnectionParameterList(req.fnGetConnectionName(), servletContext);
			String strDSplit = RequestProcessorUtil.fnGetConnectionDatasetSplit(req.fnGetConnectionName(), servletContext);
			String strRSplit = RequestProcessorUtil.fnGetConnectionRowSplit(req.fnGetConnectionName(), servletContext);
			String strCSplit = RequestProcessorUtil.fnGetConnectionColSplit(req.fnGetConnectionName(), servletContext);
			
			// The connection is opened once, before any query runs, and closed once in the finally
			// block whatever the outcome.
			dataAccessor.fnOpenDataConnection(additionalParameterList);
			
			
			
			/********************Decoding Process************************/
			String strDbfieldDecodeFactory = "";
			String strDbfieldDecodeField = "";
			IRexCrypto iRex = null;
			
			try
			{
				CryptoProperties cryptoProperties = PropertiesManager.fnGetInstance().fnLoadCryptoProperties(servletContext);
				strDbfieldDecodeFactory = cryptoProperties.fnGetDbfieldDecodeFactory();
				strDbfieldDecodeField = cryptoProperties.fnGetDbfieldDecodeField();
				
				// Decoding is set up only when the decode-field list is non-blank. Names are split
				// on commas and trimmed, so "A, B" maps "A" to "A" and "B" to "B".
				if(!strDbfieldDecodeField.trim().equals(""))
				{
					strDecodeFields = strDbfieldDecodeField.split(",");
					for(int i = 0; i < strDecodeFields.length; i++)
						hashDecodeFieldMap.put(strDecodeFields[i].trim(), strDecodeFields[i].trim());
					
					// The decryptor class is loaded by name and cast to IRexCrypto. iRex stays
					// null when no decode fields are listed.
					iRex = (IRexCrypto)Class.forName(strDbfieldDecodeFactory).newInstance();
				}
					
			}
			catch(Exception ex)
			{
				// Any failure in this block, including a null CryptoProperties or a failed cast,
				// is rethrown carrying the factory class name in place of the original message.
				throw new Exception("dbfiled crypto factory class load fail : " + strDbfieldDecodeFactory);
			}
			
			
			
			
			/********************reb file query Process*******************/		
			response.setContentType("text/html;charset=utf-8"); 
			intQueryMaxSize = req.fnGetQueryList().fnGetSize();
			for(int i=0; i<intQueryMaxSize; i++)
			{
				IsWriteRow = false;
				query = req.fnGetQueryList().fnGetQuery(i);
				// Query type 1 runs SQL text, and type 2 calls a function with its parameter list
				// and result key. Any other type opens no record set before the reads below.
				if(query.fnGetQueryType() == 1)
					dataAccessor.fnOpenRecordSetBySQL(query.fnGetSQL());
				else if(query.fnGetQueryType() == 2) 
					dataAccessor.fnOpenRecordSetByFunction(query.fnGetFunctionName(), query.fnGetFunctionParameterList(), query.fnGetFunctionResultKey());


				// output type 2: field info only, 3: field info and data, 1: data only
				if(req.fnGetOutputType() == 2 || req.fnGetOutputType() == 3)
				{
					vecFieldInfoList = dataAccessor.fnGetRecordSetFieldInfoList();
					
					intFieldInfoMaxSize = vecFieldInfoList.size();
					for(int j=0; j<intFieldInfoMaxSize; j++)
					{
						fieldInfo = (FieldInfo)vecFieldInfoList.get(j);
						
						if(fieldInfo == null) continue;
						
						// Each field is written as name[,]type[,]size[;], with every part passed
						// through fnOutputEncrypt.
						response.getWriter().print(RequestProcessorShowDataCSV.fnOutputEncrypt(fieldInfo.fnGetName(), req.fnGetOutputEncrypt()));
						response.getWriter().print("[,]");
						response.getWriter().print(RequestProcessorShowDataCSV.fnOutputEncrypt(fieldInfo.fnGetType(), req.fnGetOutputEncrypt()));
						response.getWriter().print("[,]");
						response.getWriter().print(RequestProcessorShowDataCSV.fnOutputEncrypt(fieldInfo.fnGetSize(), req.fnGetOutputEncrypt()));
						response.getWriter().print("[;]");
					}
					
					// In mode 3 a "[/]" line separates the field block from the row data that
					// follows.
					if(req.fnGetOutputType() == 3)
						response.getWriter().println("[/]");
				}
				
				if(req.fnGetOutputType() == 3 || req.fnGetOutputType() == 1)
				{
					// The name list is rebuilt for each query so that value j of a row can be
					// matched with field name j for the decode lookup.
					vecFieldNameList.clear();
					vecFieldInfoList = dataAccessor.fnGetRecordSetFieldInfoList();
				
					intFieldInfoMaxSize = vecFieldInfoList.size();
					for(int j=0; j<intFieldInfoMaxSize; j++)
					{
						fieldInfo = (FieldInfo)vecFieldInfoList.get(j);
						
						if(fieldInfo == null) continue;
						
						strFieldName = fieldInfo.fnGetName().trim();
						vecFieldNameList.add(strFieldName);
					}
				}
				if(req.fnGetOutputType() == 1 || req.fnGetOutputType() == 3)
				{
					vecRowList = null;
					// Rows are read until the accessor returns null. The row separator is written
					// before every row except the first, so three rows give r1 SEP r2 SEP r3.
					while((vecRowList = dataAccessor.fnGetNextRowDataList()) != null)
					{
						String strDecodeField = "";
						if(IsWriteRow == false)
							IsWriteRow = true;
						else
							response.getWriter().print(strRSplit);
						
						intRowMaxSize = vecRowList.size();
						
						if(intRowMaxSize > 0)
						{
							for(int j=0; j<intRowMaxSize; j++)
							{
								strValue = (String)vecRowList.get(j);
								strFieldName = (String)vecFieldNameList.get(j);
								
								// The lookup runs only when decode fields exist. A hit returns the
								// same name, which makes the check below true, so the value is
								// decrypted by iRex before output encryption is applied.
								if(hashDecodeFieldMap.size() > 0)
									strDecodeField = (String)hashDecodeFieldMap.get(strFieldName);
								
								if(strFieldName.equalsIgnoreCase(strDecodeField))
								{
									strValue = iRex.decrypt(strValue);
								}
								response.getWriter().print(RequestProcessorShowDataCSV.fnOutputEncrypt(strValue, req.fnGetOutputEncrypt()));
								// The column separator goes only between values, never after the
								// last one, so a row of three values gives a SEP b SEP c.
								if(intRowMaxSize > 1 && j < intRowMaxSize - 1) response.getWriter().print(strCSplit);
							}
							vecRowList = null;
						}
					}
				}
				
				// The record set and statement are closed after every query, before the dataset
				// separator is written. That separator appears only between datasets, never after
				// the last.
				dataAccessor.fnCloseRecordSet();
				dataAccessor.fnCloseStatement();
				
				if(intQueryMaxSize > 1 && i+1 < intQueryMaxSize) response.getWriter().print(strDSplit);
			}
		}
		catch(Exception ex)
		{
			isError = true;
			// Only the exception's message is kept, for the failure response and the error log.
			strErrorMessage = ex.getMessage();
		}
		finally
		{
			// Errors while closing are swallowed so they cannot replace the outcome already
			// recorded.
			if(dataAccessor != null) try{dataAccessor.fnCloseDataConnection();}catch(Exception ex2){}
			
			if(isError == true)
			{
				// The failure header together with the "Error :" line lets the client tell a
				// failure apart from data.
				response.setContentType("text/plain;charset=utf-8");
				response.addHeader("RexServer-Result", "$FAIL");
				response.getWriter().println("Error : " + strErrorMessage);
				
				sbLogMessage = new StringBuffer();
				sbLogMessage.append("    Client IP : ").append(req.fnGetClientIP()).append("\r\n");
				sbLogMessage.append("    Parameter : ").append(LogWriter.fnMakeLog(request)).append("\r\n");
				sbLogMessage.append("    Reb Name   : ").append(req.fnGetRebName()).append("\r\n");
				sbLogMessage.append("    Error     : ").append(strErrorMessage).append("\r\n");
				LogWriter.fnGetInstance().fnWriteLogForError(sbLogMessage.toString());
			}
			else
			{
				sbLogMessage = new StringBuffer();
				sbLogMessage.append("    Client IP : ").append(req.fnGetClientIP()).append("\r\n");
				sbLogMessage.append("    Request   : Show Data CSV" ).append("\r\n");
				sbLogMessage.append("    ConnectionName : ").append(req.fnGetConnectionName()).append("\r\n");
				sbLogMessage.append("    Reb Name   : ").append(req.fnGetRebName()).append("\r\n");
				// The success log repeats each query numbered from 1, showing the SQL text for
				// type 1 and the function name for type 2.
				for(int i=0; i<intQueryMaxSize; i++)
				{
					query = req.fnGetQueryList().fnGetQuery(i);
					if(query.fnGetQueryType() == 1)
						sbLogMessage.append("    Q").append(Integer.toString(i + 1)).append("SQL : ").append(query.fnGetSQL()).append("\r\n");
					else if(query.fnGetQueryType() == 2) 
						sbLogMessage.append("    Q").append(Integer.toString(i + 1)).append("FunctionName : ").append(query.fnGetFunctionName()).append("\r\n");				
				}
				LogWriter.fnGetInstance().fnWriteLogForInfo(sbLogMessage.toString());
			}
		}
	}
	

	/**
	 * Encodes a value for output: "DES" encrypts its UTF-16LE bytes, "None" returns it unchanged,
	 * any other type gives an empty string.
	 */
	public static String fnOutputEncrypt(String strPlainText, String strEncryptType)
	{
		String returnString = null;
		
		// A null value returns null, not an empty string.
		if(strPlainText == null) {
			
			return returnString;
		}
		
		returnString = "";
		
		if(strEncryptType.equalsIgnoreCase("DES"))
		{
		    // The key is a fixed eight-byte array rebuilt on every call.
		    final byte[] keyValue	= new byte[] {'C','H','A','N','G','E','M','E' };
		    
			byte[] bytSourceText = null;
		    
			try 
			{
				bytSourceText = strPlainText.getBytes("UTF-16LE");
			} 
			catch (Exception e) 
			{
				// If encoding fails, the result stays an empty string instead of an exception
				// being thrown.
				bytSourceText = null;
			}
		    
		    
		    if(bytSourceText != null) returnString = DESEncrypt.fnEncrypt(bytSourceText, keyValue);
		}
		else if(strEncryptType.equalsIgnoreCase("None"))
		{
			returnString = strPlainText;
		}
		
		return returnString;
	}
}
