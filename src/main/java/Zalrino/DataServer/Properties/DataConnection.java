package Zalrino.DataServer.Properties;

import Zalrino.DataServer.ETC.NamedValueList;

public class DataConnection {
	
	/**
	 * 	Member Fields
	 */
	private String         m_strName;
	private String         m_strDataSourceType;
	private String         m_strDataCodePage;
	private String         m_strSplitDataSet;
	private String         m_strSplitRow;
	private String         m_strSplitCol;
	private NamedValueList m_nvlParameterList;
	
	/**
	 * 	constructor
	 */
	public DataConnection() {
		m_strName           = "";
		m_strDataSourceType = "";
		m_strDataCodePage   = "";
		m_strSplitDataSet   = "";
		m_strSplitRow       = "";
		m_strSplitCol       = "";
		m_nvlParameterList  = new NamedValueList();
	}
	
	public String fnGetName() {
		return m_strName;
	}
	
	public void fnSetName(String strName) {
		m_strName = strName;
	}
	
	public String fnGetDataSourceType() {
		return m_strDataSourceType;
	}
	
	public void fnSetDataSourceType(String strDataSourceType) {
		m_strDataSourceType = strDataSourceType;
	}
	
	public String fnGetDataCodePage() {
		return m_strDataCodePage;
	}
	
	public void fnSetDataCodePage(String strDataCodePage) {
		m_strDataCodePage = strDataCodePage;
	}
	
	/**
	 * 	Get the text between two data sets of the data output
	 */
	public String fnGetSplitDataSet() {
		return m_strSplitDataSet;
	}
	
	public void fnSetSplitDataSet(String strSplitDataSet) {
		m_strSplitDataSet = strSplitDataSet;
	}
	
	/**
	 * 	Get the text between two rows of the CSV output
	 */
	public String fnGetSplitRow() {
		return m_strSplitRow;
	}
	
	public void fnSetSplitRow(String strSplitRow) {
		m_strSplitRow = strSplitRow;
	}
	
	/**
	 * 	Get the text between two columns of the CSV output
	 */
	public String fnGetSplitCol() {
		return m_strSplitCol;
	}
	
	public void fnSetSplitCol(String strSplitCol) {
		m_strSplitCol = strSplitCol;
	}
	
	/**
	 * 	Get connection parameters (for the JDBC data accessor: Driver, URL, User, Password)
	 */
	public NamedValueList fnGetParameterList() {
		return m_nvlParameterList;
	}
}
