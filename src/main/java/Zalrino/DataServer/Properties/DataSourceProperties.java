package Zalrino.DataServer.Properties;

import java.util.Properties;
import java.util.Vector;

public class DataSourceProperties {
	
	/**
	 * 	properties file name
	 */
	public static final String FILE_NAME = "DataSource.properties";
	
	/**
	 * 	Member Fields
	 */
	private Vector m_vecDataSource = new Vector();
	
	public int fnGetDataSourceCount() {
		return m_vecDataSource.size();
	}
	
	public DataSource fnGetDataSource(int nIndex) {
		return (DataSource) m_vecDataSource.get(nIndex);
	}
	
	/**
	 * 	Get Data Source by type
	 * @param strType
	 * @return DataSource, null if there is no such type
	 */
	public DataSource fnGetDataSourceByType(String strType) {
		for(int i = 0; i < fnGetDataSourceCount(); i++) {
			if(fnGetDataSource(i).fnGetType().equals(strType)) return fnGetDataSource(i);
		}
		return null;
	}
	
	/**
	 * 	Load DataSource.properties: DataSourceCount, then DataSource{n}.Type, DataSource{n}.ClassName
	 * 	and the parameter template DataSource{n}.ParameterCount, DataSource{n}.Parameter{m}.Name/.Value
	 * @param        real path of properties directory
	 * @throws       Exception
	 */
	public void fnLoadPropertiesFile(String strRealPath) throws Exception {
		Properties prop   = PropertiesManager.fnReadPropertiesFile(strRealPath, FILE_NAME);
		int        nCount = Integer.parseInt(prop.getProperty("DataSourceCount", "0").trim());
		
		m_vecDataSource.clear();
		for(int i = 1; i <= nCount; i++) {
			DataSource ds = new DataSource();
			ds.fnSetType(prop.getProperty("DataSource" + i + ".Type", ""));
			ds.fnSetClassName(prop.getProperty("DataSource" + i + ".ClassName", ""));
			ds.fnGetParameterList().fnLoadProperties(prop, "DataSource" + i + ".");
			m_vecDataSource.add(ds);
		}
	}
}
