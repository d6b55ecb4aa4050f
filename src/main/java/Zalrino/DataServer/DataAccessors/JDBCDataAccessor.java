/*
 * Opens one JDBC connection from named parameters, lists tables, columns, procedures and their
 * parameters as info objects, and reads one query's rows at a time as string vectors. The
 * connection lives in m_conConnection, and the statement and record set of the current query live
 * in the other two fields, so only one query is open at a time. The calls go in order:
 * fnOpenDataConnection, then metadata calls or an fnOpenRecordSet call, then
 * fnGetRecordSetFieldInfoList and fnGetNextRowDataList until it returns null, then
 * fnCloseRecordSet, fnCloseStatement and finally fnCloseDataConnection. Each metadata call asks
 * fnIsSchemaOwner whether owners are read and filtered as schemas or as catalogs.
 */
package Zalrino.DataServer.DataAccessors;

import Zalrino.DataServer.ETC.NamedValue;
import Zalrino.DataServer.ETC.NamedValueList;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Vector;

/**
 * 	Data accessor of a JDBC data source.
 * 	Connection parameters: Driver (JDBC driver class), URL, User, Password.
 * 	The owner of a table or function is its schema, or its catalog (database) where the driver has no schemas.
 */
public class JDBCDataAccessor implements IDataAccessable {
	
	/**
	 * 	parameter kinds, by the procedure column types of DatabaseMetaData (0 .. 5)
	 */
	private static final String[] PARAMETER_TYPES = {"UNKNOWN", "IN", "INOUT", "RESULT", "OUT", "RETURN"};
	
	/**
	 * 	private field
	 */
	private Connection m_conConnection = null;
	/**
	 * Statement of the current record set, kept apart from it so fnCloseStatement can close it
	 * after fnCloseRecordSet; every open call overwrites both fields, so the caller closes the
	 * previous pair first.
	 */
	private Statement  m_stmStatement  = null;
	private ResultSet  m_rsRecordSet   = null;
	
	/**
	 * A missing Driver becomes "" through fnGetParameterValue, so Class.forName fails and the
	 * message reads "can't find JDBC Driver()".
	 */
	public void fnOpenDataConnection(NamedValueList nvlParameterList) throws Exception {
		String strDriver = fnGetParameterValue(nvlParameterList, "Driver");
		
		try {
			Class.forName(strDriver);
		} catch(Exception e) {
			throw new Exception("can't find JDBC Driver(" + strDriver + ")");
		}
		
		// Loading the driver class above lets DriverManager find it for this URL; the parameter
		// names are matched without regard to case.
		m_conConnection = DriverManager.getConnection(fnGetParameterValue(nvlParameterList, "URL"),
		                                              fnGetParameterValue(nvlParameterList, "User"),
		                                              fnGetParameterValue(nvlParameterList, "Password"));
	}
	
	/**
	 * Resetting to null makes every later call through fnGetConnection fail with "data connection
	 * is not open".
	 */
	public void fnCloseDataConnection() throws Exception {
		if(m_conConnection != null) m_conConnection.close();
		m_conConnection = null;
	}
	
	public Vector fnGetTableInfoList() throws Exception {
		Vector    vecResult      = new Vector();
		String    strOwnerColumn = "TABLE_CAT";
		// fnGetMetaData is called before getCatalog runs, so a closed connection fails with its
		// message; the search covers the current catalog, every schema and all names, for tables
		// and views only.
		ResultSet rs             = fnGetMetaData().getTables(m_conConnection.getCatalog(), null, "%", new String[] {"TABLE", "VIEW"});
		
		// TABLE_CAT is the default owner column; it becomes TABLE_SCHEM when the driver has
		// schemas, matching the owner that fnGetFieldInfoListInTable later takes.
		if(fnIsSchemaOwner()) strOwnerColumn = "TABLE_SCHEM";
		
		try {
			while(rs.next()) {
				vecResult.add(new TableInfo(rs.getString(strOwnerColumn), rs.getString("TABLE_NAME"), rs.getString("TABLE_TYPE")));
			}
		} finally {
			// Closing in finally frees the metadata result set even when reading a row throws.
			rs.close();
		}
		return vecResult;
	}
	
	public Vector fnGetFieldInfoListInTable(String strOwner, String strTableName) throws Exception {
		Vector    vecResult = new Vector();
		ResultSet rs;
		
		// The owner goes into the schema argument or the catalog argument, matching how
		// fnGetTableInfoList reported it, and "%" takes every column.
		if(fnIsSchemaOwner()) {
			rs = fnGetMetaData().getColumns(null, strOwner, strTableName, "%");
		} else {
			rs = fnGetMetaData().getColumns(strOwner, null, strTableName, "%");
		}
		
		try {
			while(rs.next()) {
				// COLUMN_SIZE goes through fnGetString, so a NULL size becomes "".
				vecResult.add(new FieldInfo(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), fnGetString(rs, "COLUMN_SIZE")));
			}
		} finally {
			rs.close();
		}
		return vecResult;
	}
	
	/**
	 * 	procedures and functions: a driver may list functions under either or both
	 */
	public Vector fnGetFunctionInfoList() throws Exception {
		Vector  vecResult = new Vector();
		// Holds "owner.name" keys so a function listed by both getProcedures and getFunctions is
		// added only once.
		HashSet setNames  = new HashSet();
		
		// Procedures are read first, so the result lists them first and a name present in both
		// lists keeps its place from the procedure list.
		fnAddFunctionInfo(vecResult, setNames, fnGetMetaData().getProcedures(m_conConnection.getCatalog(), null, "%"), "PROCEDURE_");
		fnAddFunctionInfo(vecResult, setNames, fnGetMetaData().getFunctions(m_conConnection.getCatalog(), null, "%"), "FUNCTION_");
		return vecResult;
	}
	
	/**
	 * 	add the functions of a procedure or function list once by owner and name
	 */
	private void fnAddFunctionInfo(Vector vecResult, HashSet setNames, ResultSet rs, String strColumnPrefix) throws Exception {
		// The prefix picks the column names, e.g. "PROCEDURE_" reads PROCEDURE_CAT or
		// PROCEDURE_SCHEM and PROCEDURE_NAME, and "FUNCTION_" reads the FUNCTION_ columns.
		String strOwnerColumn = strColumnPrefix + "CAT";
		
		if(fnIsSchemaOwner()) strOwnerColumn = strColumnPrefix + "SCHEM";
		
		try {
			while(rs.next()) {
				String strOwner = rs.getString(strOwnerColumn);
				String strName  = rs.getString(strColumnPrefix + "NAME");
				
				// HashSet.add returns false for a key already seen; a NULL owner joins as text,
				// giving the key "null.NAME".
				if(setNames.add(strOwner + "." + strName)) vecResult.add(new FunctionInfo(strOwner, strName));
			}
		} finally {
			rs.close();
		}
	}
	
	public Vector fnGetParameterInfoListInFunction(String strOwner, String strFunctionName) throws Exception {
		Vector    vecResult = new Vector();
		ResultSet rs;
		
		if(fnIsSchemaOwner()) {
			rs = fnGetMetaData().getProcedureColumns(null, strOwner, strFunctionName, "%");
		} else {
			rs = fnGetMetaData().getProcedureColumns(strOwner, null, strFunctionName, "%");
		}
		
		try {
			while(rs.next()) {
				// The kind is a number from DatabaseMetaData; for example 1 becomes "IN" and 4
				// becomes "OUT".
				int    nKind   = rs.getInt("COLUMN_TYPE");
				String strKind = Integer.toString(nKind);
				
				// A value outside 0 .. 5, such as 7, is kept as the text "7" rather than indexing
				// past the array.
				if(nKind >= 0 && nKind < PARAMETER_TYPES.length) strKind = PARAMETER_TYPES[nKind];
				
				vecResult.add(new ParameterInfo(rs.getString("COLUMN_NAME"),
				                                strKind,
				                                rs.getString("TYPE_NAME"),
				                                fnGetString(rs, "LENGTH")));
			}
		} finally {
			rs.close();
		}
		return vecResult;
	}
	
	/**
	 * The statement is stored before executeQuery, so fnCloseStatement can still close it if the
	 * query throws.
	 */
	public void fnOpenRecordSetBySQL(String strSQL) throws Exception {
		m_stmStatement = fnGetConnection().createStatement();
		m_rsRecordSet  = m_stmStatement.executeQuery(strSQL);
	}
	
	public void fnOpenRecordSetBySQL(String strSQL, NamedValueList nvlParameterList) throws Exception {
		PreparedStatement pstm = fnGetConnection().prepareStatement(strSQL);
		
		// The statement is stored before binding and executing, so fnCloseStatement can close it
		// if either one throws.
		m_stmStatement = pstm;
		fnBindParameters(pstm, nvlParameterList);
		m_rsRecordSet = pstm.executeQuery();
	}
	
	/**
	 * 	call the function with its parameters in list order and read the result set that it returns
	 */
	public void fnOpenRecordSetByFunction(String strFunctionName, NamedValueList nvlParameterList, String strResultKey) throws Exception {
		// Builds one mark per parameter, e.g. 3 parameters give "?,?,?" and none gives "".
		String strMarks = "";
		
		for(int i = 0; i < nvlParameterList.fnGetSize(); i++) {
			if(i == 0) {
				strMarks += "?";
			} else {
				strMarks += ",?";
			}
		}
		
		// Uses the JDBC call escape, e.g. "{call NAME(?,?,?)}", which fnBindParameters then fills
		// in list order.
		CallableStatement cstm = fnGetConnection().prepareCall("{call " + strFunctionName + "(" + strMarks + ")}");
		
		m_stmStatement = cstm;
		fnBindParameters(cstm, nvlParameterList);
		
		// execute returns false when the first result is an update count or there is no result, so
		// this rejects calls that yield no rows.
		if(!cstm.execute()) throw new Exception("no result set of function(" + strFunctionName + ")");
		
		m_rsRecordSet = cstm.getResultSet();
	}
	
	public Vector fnGetRecordSetFieldInfoList() throws Exception {
		Vector            vecResult = new Vector();
		ResultSetMetaData meta      = fnGetRecordSet().getMetaData();
		
		// JDBC columns start at 1; the label returns a column alias where there is one, and the
		// precision is used as the size.
		for(int i = 1; i <= meta.getColumnCount(); i++) {
			vecResult.add(new FieldInfo(meta.getColumnLabel(i), meta.getColumnTypeName(i), Integer.toString(meta.getPrecision(i))));
		}
		return vecResult;
	}
	
	public Vector fnGetNextRowDataList() throws Exception {
		ResultSet rs = fnGetRecordSet();
		
		// Returns null once the cursor has moved past the last row, which ends the caller's read
		// loop.
		if(!rs.next()) return null;
		
		Vector vecResult = new Vector();
		int    nCount    = rs.getMetaData().getColumnCount();
		
		for(int i = 1; i <= nCount; i++) {
			String strValue = rs.getString(i);
			
			// SQL NULL becomes "", so a NULL and an empty string look the same to the caller.
			if(strValue == null) {
				vecResult.add("");
			} else {
				vecResult.add(strValue);
			}
		}
		return vecResult;
	}
	
	public void fnCloseRecordSet() throws Exception {
		if(m_rsRecordSet != null) m_rsRecordSet.close();
		m_rsRecordSet = null;
	}
	
	public void fnCloseStatement() throws Exception {
		if(m_stmStatement != null) m_stmStatement.close();
		m_stmStatement = null;
	}
	
	/**
	 * Guard used by every statement and metadata call, giving a clear error instead of a
	 * NullPointerException.
	 */
	private Connection fnGetConnection() throws Exception {
		if(m_conConnection == null) throw new Exception("data connection is not open");
		return m_conConnection;
	}
	
	private DatabaseMetaData fnGetMetaData() throws Exception {
		return fnGetConnection().getMetaData();
	}
	
	private ResultSet fnGetRecordSet() throws Exception {
		if(m_rsRecordSet == null) throw new Exception("record set is not open");
		return m_rsRecordSet;
	}
	
	/**
	 * 	whether the owner of a table or function is its schema; else it is its catalog
	 */
	private boolean fnIsSchemaOwner() throws Exception {
		// Asked again on each call rather than cached, so it costs one metadata lookup each time.
		return fnGetMetaData().supportsSchemasInTableDefinitions();
	}
	
	/**
	 * 	column value, "" for SQL NULL
	 */
	private static String fnGetString(ResultSet rs, String strColumn) throws Exception {
		String strValue = rs.getString(strColumn);
		
		if(strValue == null) {
			return "";
		} else {
			return strValue;
		}
	}
	
	private static void fnBindParameters(PreparedStatement pstm, NamedValueList nvlParameterList) throws Exception {
		// Binds every value as a string; JDBC indexes start at 1, so list item 0 fills mark 1.
		for(int i = 0; i < nvlParameterList.fnGetSize(); i++) {
			pstm.setString(i + 1, nvlParameterList.fnGetNamedValue(i).fnGetValue());
		}
	}
	
	/**
	 * 	value of the named connection parameter, "" if it is missing
	 */
	private static String fnGetParameterValue(NamedValueList nvlParameterList, String strName) {
		// The first match wins when a name repeats; the match ignores case, so "url" finds URL.
		for(int i = 0; i < nvlParameterList.fnGetSize(); i++) {
			NamedValue nv = nvlParameterList.fnGetNamedValue(i);
			if(nv.fnGetName().equalsIgnoreCase(strName)) return nv.fnGetValue();
		}
		return "";
	}
}
