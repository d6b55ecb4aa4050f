/*
 * Runs a request's list of SQL or function queries against a named connection and streams each
 * result set into the HTTP response as delimited text, optionally preceded by field information.
 * fnProcess opens the connection and loads the column-decryption settings. It then handles each
 * query in order: it opens a record set, writes the header and/or rows, and closes the record set
 * before moving on. Listed columns are decrypted, and every written value passes through
 * fnOutputEncrypt. Any exception becomes a single $FAIL error response and error log, while
 * success logs each query.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.FieldInfo;
import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.DESEncrypt;
import Zalrino.DataServer.ETC.IRexCrypto;
import Zalrino.DataServer.ETC.LogWriter;
import Zalrino.DataServer.ETC.NamedValueList;
import Zalrino.DataServer.ETC.QueryType;
import Zalrino.DataServer.Properties.CryptoProperties;
import Zalrino.DataServer.Properties.PropertiesManager;
import Zalrino.DataServer.Requests.RequestShowDataCSV2;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestProcessorShowDataCSV2 {

	public static void fnProcess(RequestShowDataCSV2 req
					, HttpServletRequest    request
					, HttpServletResponse   response
					, ServletContext        context
					, HttpSession           session)
	throws Exception {

		int 	i, nCount = 0, rscnt, nFieldsCount;
		String	tmp_log = "";

		String 	strErrMsg = "";
		boolean bExitError = false;
		int		nQType;
		Vector vrFieldValueList = null;
		IDataAccessable   clsDataAccessor = null;
		int		nFieldListSize;
		Vector	vrFieldList = new Vector();
        
        CryptoProperties clsProperty;
        HashMap hmDecodeField = new HashMap();
        String decodeFactory = "";
        String[] arrDecodeField = null;
        String decodeField = "";
        IRexCrypto clsCrypto = null;
        String sDecodedValue = "";
        String curFieldName = "";
        String sDecodeFieldName = "";
		
		try {
			clsDataAccessor = RequestProcessorUtil.fnGetDataAccessor(req.fnGetConnectionName(), context);
			if(clsDataAccessor == null) {
				throw new Exception("can't create DataAccessor Class("+req.fnGetConnectionName()+")");
			}
		    //			*** Connection Open ***************************************************
			NamedValueList vrConnParam = RequestProcessorUtil.fnGetConnectionParameterList(req.fnGetConnectionName(), context);
			// The dataset split goes between query results, the row split between rows, and the
			// column split between the values of one row.
			String sDataSetSplit = RequestProcessorUtil.fnGetConnectionDatasetSplit(req.fnGetConnectionName(), context);
			String sRowSplit = RequestProcessorUtil.fnGetConnectionRowSplit(req.fnGetConnectionName(), context);
			String sColSplit = RequestProcessorUtil.fnGetConnectionColSplit(req.fnGetConnectionName(), context);
			clsDataAccessor.fnOpenDataConnection(vrConnParam);
			Vector vrFieldInfoList = null;
			
			// DB Field Decode Factory 정보를 Properties에서 읽어옴.
	        try{
	            clsProperty = PropertiesManager.fnGetInstance().fnLoadCryptoProperties(context);
	            decodeFactory = clsProperty.fnGetDbfieldDecodeFactory();
	            decodeField = clsProperty.fnGetDbfieldDecodeField();
	            // A blank setting leaves hmDecodeField empty and clsCrypto null, so no column is
	            // decrypted. Otherwise a list such as "SSN, PHONE" becomes the keys "SSN" and
	            // "PHONE", each mapped to itself.
	            if( !decodeField.trim().equals("") ) {
	                arrDecodeField = decodeField.split(",");
	            	for(int idx = 0; idx < arrDecodeField.length; idx++){
	            		hmDecodeField.put(arrDecodeField[idx].trim(), arrDecodeField[idx].trim());
	            	}
	            	clsCrypto = (IRexCrypto)Class.forName(decodeFactory).newInstance();	
	            }
	            
	        } catch (Exception e){
	            // Any failure here, including a missing factory class or one that is not an
	            // IRexCrypto, is rethrown with only the factory name, and the original message is
	            // dropped.
	            throw new Exception("dbfiled crypto factory class load fail : " + decodeFactory);
	        }
	        
			response.setContentType("text/html;charset=utf-8");
	        
			// The finally block also reads nCount to log the queries, so it stays 0 if a failure
			// happens before this point.
			nCount = req.fnGetQueryTypeList().fnGetSize();
			for(i=0; i<nCount; i++) {

				QueryType clsQueryType = req.fnGetQueryTypeList().fnGetQueryType(i);
				nQType = clsQueryType.fnGetQueryType();
				rscnt = 0;
				
				// Type 1 runs SQL text and binds the parameter list only when it is non-empty.
				// Type 2 calls a named function and selects its result by the result key.
				if(nQType == 1) {
					// Remote Query Exe ************************************************
					if(clsQueryType.fnGetFunctionParameterList().fnGetSize() > 0) {
						clsDataAccessor.fnOpenRecordSetBySQL(clsQueryType.fnGetSQL(), clsQueryType.fnGetFunctionParameterList());
					} else {
						clsDataAccessor.fnOpenRecordSetBySQL(clsQueryType.fnGetSQL());
					}
				} else if(nQType == 2) {
					// Function Exe *******************************************************
					clsDataAccessor.fnOpenRecordSetByFunction(clsQueryType.fnGetFunctionName(), clsQueryType.fnGetFunctionParameterList(), clsQueryType.fnGetFunctionResultKey());
				}

					// Field info header
					if(req.fnGetOutputType() == 2 || req.fnGetOutputType() == 3) {
	
						// Output types 2 and 3 write name[,]type[,]size[;] for each non-null
						// field. Type 3 then closes the header with a "[/]" line before the rows,
						// while type 2 writes no rows at all.
						vrFieldInfoList = clsDataAccessor.fnGetRecordSetFieldInfoList();

						nFieldsCount = vrFieldInfoList.size();
						for(int j=0; j<nFieldsCount; j++) {
							FieldInfo clsField = (FieldInfo)vrFieldInfoList.get(j);
							if(clsField != null)
							{
								response.getWriter().print(fnOutputEncrypt(clsField.fnGetName(), req.fnGetOutputEncrypt()));
								response.getWriter().print("[,]");
								response.getWriter().print(fnOutputEncrypt(clsField.fnGetType(), req.fnGetOutputEncrypt()));
								response.getWriter().print("[,]");
								response.getWriter().print(fnOutputEncrypt(clsField.fnGetSize(), req.fnGetOutputEncrypt()));
								response.getWriter().print("[;]");
							}
						}
						if(req.fnGetOutputType() == 3) {
							response.getWriter().println("[/]");
						}
					}
					if(req.fnGetOutputType() == 3 || req.fnGetOutputType() == 1) {// Field names for the decode lookup
						// The list is rebuilt for each query because each result set has its own
						// columns. The row loop indexes it by column position, so it must line up
						// with the values in each row.
						vrFieldList.clear();
						vrFieldInfoList = clsDataAccessor.fnGetRecordSetFieldInfoList();
						nFieldListSize = vrFieldInfoList.size();
						for(int j=0; j<nFieldListSize; j++) {
							FieldInfo clsField = (FieldInfo)vrFieldInfoList.get(j);
							if(clsField != null) {
								vrFieldList.add(clsField.fnGetName().trim());
							}
						}
					}
					if(req.fnGetOutputType() == 1 || req.fnGetOutputType() == 3) {
						
						while( (vrFieldValueList = clsDataAccessor.fnGetNextRowDataList()) != null ) {
							sDecodeFieldName = "";
							// rscnt makes the row split appear only between rows: rows R1, R2, R3
							// are written as R1{row}R2{row}R3.
							if(rscnt == 0) {
								rscnt = 1;
							} else {
								response.getWriter().print(sRowSplit);
							}


							nFieldsCount = vrFieldValueList.size();

							if(nFieldsCount > 0) { //Field 정보가 0개 이상이면
								for(int j=0; j<nFieldsCount; j++) {
									sDecodedValue = (String)vrFieldValueList.get(j);
									curFieldName = (String)vrFieldList.get(j);
									// DecodeFieldMap 검색
									if(hmDecodeField.size() > 0) {
										// The HashMap lookup is exact-case and returns null for an
										// unlisted column. With an empty map, sDecodeFieldName
										// keeps the "" it was reset to for this row.
										sDecodeFieldName = (String)hmDecodeField.get(curFieldName);
									}
									if(curFieldName.equalsIgnoreCase(sDecodeFieldName)) {
										sDecodedValue = clsCrypto.decrypt(sDecodedValue);										
									}
									response.getWriter().print(fnOutputEncrypt(sDecodedValue, req.fnGetOutputEncrypt()));
									// The column split is written only between values, so a, b, c
									// becomes a{col}b{col}c.
									if(nFieldsCount > 1) {
										if(j < nFieldsCount-1) {
											response.getWriter().print(sColSplit);
										}
									}
								}
								vrFieldValueList = null;
							}
						}
					}

					// Each query's record set and statement are closed before the next query opens
					// a new one on the same accessor.
					clsDataAccessor.fnCloseRecordSet();
					clsDataAccessor.fnCloseStatement();
					if(nCount > 1) {
						// The dataset split separates consecutive query results and is not written
						// after the last one.
						if(i+1 < nCount) {
							// Resultset이 2개 이상인경우 처리부분들 나눠주는 문자열 출력
							response.getWriter().print(sDataSetSplit);
						}
					}

			}	// for Query File List
		} catch(Exception e) {
			strErrMsg = e.getMessage();
			bExitError = true;
		} finally {
			if(clsDataAccessor != null) {
				// Connection Close ***************************************************
				try {
					// Close failures are ignored so that the logging and error response below
					// still run.
					clsDataAccessor.fnCloseDataConnection();
				} catch(Exception e){

				}
			}

			// *** Log Output ********************************************************
			if(bExitError == true) {
				// Any header or row text already written stays ahead of this error text in the
				// same response body.
				response.setContentType("text/plain;charset=utf-8");
				response.addHeader("RexServer-Result", "$FAIL");
				response.getWriter().println("Error : " + strErrMsg);

				tmp_log = "    Client IP t: "+req.fnGetClientIP()+"\r\n";
				tmp_log += "    Parameter : "+LogWriter.fnMakeLog(request)+"\r\n";
				tmp_log += "    Reb Name   : "+req.fnGetRebName() + "\r\n";
				tmp_log += "    Error     : "+strErrMsg+"\r\n";

				LogWriter.fnGetInstance().fnWriteLogForError(tmp_log);
			}
			else {
				tmp_log = "    Client IP : "+req.fnGetClientIP()+"\r\n";
				tmp_log += "    Request   : Show Data CSV\r\n";
				tmp_log += "    ConnectionName : "+req.fnGetConnectionName()+"\r\n";
				tmp_log += "    Reb Name   : "+req.fnGetRebName() + "\r\n";

				for(int j=0; j<nCount; j++) {
					QueryType clsQ = req.fnGetQueryTypeList().fnGetQueryType(j);
					if(clsQ.fnGetQueryType() == 1) {
						tmp_log += "    Q"+ Integer.toString(j+1) +"SQL : "+clsQ.fnGetSQL()+"\r\n";
					} else if(clsQ.fnGetQueryType() == 2) {
						tmp_log += "    Q"+ Integer.toString(j+1) +"FunctionName : "+clsQ.fnGetFunctionName()+"\r\n";
					}
				}
				LogWriter.fnGetInstance().fnWriteLogForInfo(tmp_log);
			}
		}
	}

	/**
	 * Returns null for null input, which PrintWriter.print writes as "null". The mode is compared
	 * case-insensitively: "None" returns the value unchanged, and "DES" encrypts the UTF-16LE
	 * bytes with the fixed key through DESEncrypt. Any other mode, or an encoding failure, yields
	 * "".
	 */
	public static String fnOutputEncrypt(String plain_data, String out_encrypt) {
		String strEncryptedData = "";
		String strSingleKey = "CHANGEME";
		byte[] byteKey = strSingleKey.getBytes();
		byte[] byteData = null;
		
		if(plain_data == null) return null;
		
		if(out_encrypt.equalsIgnoreCase("DES")) {
			try {
				byteData = plain_data.getBytes("UTF-16LE");
			} catch (Exception e1) {
				byteData = null;
			}
			if(byteData != null)
				strEncryptedData 		= DESEncrypt.fnEncrypt(byteData, byteKey);
	
		} else if(out_encrypt.equalsIgnoreCase("None"))
			strEncryptedData = plain_data;
		
	    return strEncryptedData;
	}

}
