package Zalrino.DataServer.DataAccessors;

import Zalrino.DataServer.ETC.NamedValueList;

import java.util.Vector;

/**
 * 	Data access of one data connection; DataSource.properties names the class of each source type.
 */
public interface IDataAccessable {
	
	public void fnOpenDataConnection(NamedValueList nvlParameterList) throws Exception;
	
	public void fnCloseDataConnection() throws Exception;
	
	/**
	 * @return Vector of TableInfo
	 */
	public Vector fnGetTableInfoList() throws Exception;
	
	/**
	 * @return Vector of FieldInfo
	 */
	public Vector fnGetFieldInfoListInTable(String strOwner, String strTableName) throws Exception;
	
	/**
	 * @return Vector of FunctionInfo
	 */
	public Vector fnGetFunctionInfoList() throws Exception;
	
	/**
	 * @return Vector of ParameterInfo
	 */
	public Vector fnGetParameterInfoListInFunction(String strOwner, String strFunctionName) throws Exception;
	
	public void fnOpenRecordSetBySQL(String strSQL) throws Exception;
	
	/**
	 * 	open a record set by SQL whose parameters are bound in list order
	 */
	public void fnOpenRecordSetBySQL(String strSQL, NamedValueList nvlParameterList) throws Exception;
	
	public void fnOpenRecordSetByFunction(String strFunctionName, NamedValueList nvlParameterList, String strResultKey) throws Exception;
	
	/**
	 * @return Vector of FieldInfo of the open record set
	 */
	public Vector fnGetRecordSetFieldInfoList() throws Exception;
	
	/**
	 * @return Vector of String of the next row, null after the last row
	 */
	public Vector fnGetNextRowDataList() throws Exception;
	
	public void fnCloseRecordSet() throws Exception;
	
	public void fnCloseStatement() throws Exception;
}
