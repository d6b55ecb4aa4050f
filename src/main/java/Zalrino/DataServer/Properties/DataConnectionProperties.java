package Zalrino.DataServer.Properties;

import java.util.Properties;
import java.util.Vector;

public class DataConnectionProperties {
	
	/**
	 * 	properties file name
	 */
	public static final String FILE_NAME = "DataConnection.properties";
	
	/**
	 * 	key names of a connection: DataConnection{n}.{key}
	 */
	private static final String KEY_PREFIX = "DataConnection";
	
	/**
	 * 	Member Fields
	 */
	private Vector m_vecDataConnection = new Vector();
	
	public int fnGetDataConnectionCount() {
		return m_vecDataConnection.size();
	}
	
	public DataConnection fnGetDataConnection(int nIndex) {
		return (DataConnection) m_vecDataConnection.get(nIndex);
	}
	
	/**
	 * 	Get Data Connection by name
	 * @param strName
	 * @return DataConnection, null if there is no such name
	 */
	public DataConnection fnGetDataConnectionByName(String strName) {
		for(int i = 0; i < fnGetDataConnectionCount(); i++) {
			if(fnGetDataConnection(i).fnGetName().equals(strName)) return fnGetDataConnection(i);
		}
		return null;
	}
	
	public void fnAddDataConnection(DataConnection dc) {
		m_vecDataConnection.add(dc);
	}
	
	public void fnRemoveDataConnection(DataConnection dc) {
		m_vecDataConnection.remove(dc);
	}
	
	/**
	 * 	Load DataConnection.properties: DataConnectionCount, then for each connection
	 * 	DataConnection{n}.Name, .DataSourceType, .DataCodePage, .SplitDataSet, .SplitRow, .SplitCol
	 * 	and its parameters .ParameterCount, .Parameter{m}.Name/.Value
	 * @param        real path of properties directory
	 * @throws       Exception
	 * @see          #fnSavePropertiesFile(String strRealPath)
	 */
	public void fnLoadPropertiesFile(String strRealPath) throws Exception {
		Properties prop   = PropertiesManager.fnReadPropertiesFile(strRealPath, FILE_NAME);
		int        nCount = Integer.parseInt(prop.getProperty(KEY_PREFIX + "Count", "0").trim());
		
		m_vecDataConnection.clear();
		for(int i = 1; i <= nCount; i++) {
			String         strPrefix = KEY_PREFIX + i + ".";
			DataConnection dc        = new DataConnection();
			
			dc.fnSetName(prop.getProperty(strPrefix + "Name", ""));
			dc.fnSetDataSourceType(prop.getProperty(strPrefix + "DataSourceType", ""));
			dc.fnSetDataCodePage(prop.getProperty(strPrefix + "DataCodePage", ""));
			dc.fnSetSplitDataSet(prop.getProperty(strPrefix + "SplitDataSet", ""));
			dc.fnSetSplitRow(prop.getProperty(strPrefix + "SplitRow", ""));
			dc.fnSetSplitCol(prop.getProperty(strPrefix + "SplitCol", ""));
			dc.fnGetParameterList().fnLoadProperties(prop, strPrefix);
			m_vecDataConnection.add(dc);
		}
	}
	
	/**
	 * 	Save DataConnection.properties
	 * @param        real path of properties directory
	 * @throws       Exception
	 * @see          #fnLoadPropertiesFile(String strRealPath)
	 */
	public synchronized void fnSavePropertiesFile(String strRealPath) throws Exception {
		Properties prop = new Properties();
		
		prop.setProperty(KEY_PREFIX + "Count", Integer.toString(fnGetDataConnectionCount()));
		for(int i = 0; i < fnGetDataConnectionCount(); i++) {
			String         strPrefix = KEY_PREFIX + (i + 1) + ".";
			DataConnection dc        = fnGetDataConnection(i);
			
			prop.setProperty(strPrefix + "Name", dc.fnGetName());
			prop.setProperty(strPrefix + "DataSourceType", dc.fnGetDataSourceType());
			prop.setProperty(strPrefix + "DataCodePage", dc.fnGetDataCodePage());
			prop.setProperty(strPrefix + "SplitDataSet", dc.fnGetSplitDataSet());
			prop.setProperty(strPrefix + "SplitRow", dc.fnGetSplitRow());
			prop.setProperty(strPrefix + "SplitCol", dc.fnGetSplitCol());
			dc.fnGetParameterList().fnSaveProperties(prop, strPrefix);
		}
		
		PropertiesManager.fnWritePropertiesFile(strRealPath, FILE_NAME, prop);
	}
}
