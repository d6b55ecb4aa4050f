/*
 * Shared helpers for the request processors: a session check for manager login, and lookups that
 * resolve a connection name through the connection properties. Each lookup loads the connection
 * properties from the servlet context. It throws if they are missing or if the name matches no
 * connection, and otherwise returns one setting of that connection. The accessor helper also loads
 * the source properties and instantiates the class named by the source whose type the connection
 * refers to. Callers then open that accessor with the list from the parameter-list helper.
 */
package Zalrino.DataServer.RequestProcessors;

import Zalrino.DataServer.DataAccessors.IDataAccessable;
import Zalrino.DataServer.ETC.NamedValueList;
import Zalrino.DataServer.Properties.DataConnection;
import Zalrino.DataServer.Properties.DataConnectionProperties;
import Zalrino.DataServer.Properties.DataSource;
import Zalrino.DataServer.Properties.DataSourceProperties;
import Zalrino.DataServer.Properties.PropertiesManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

public class RequestProcessorUtil {

	/**
	 * Passes only when the session attribute "IsLoginManager" holds exactly the string "OK"; a
	 * missing attribute or any other value throws.
	 */
	public static void fnCheckLoginManager(HttpSession aSession) throws Exception {
		String tempIsLoginManager = "";
		
		tempIsLoginManager = (String) aSession.getAttribute("IsLoginManager");
		
		if(tempIsLoginManager == null || !tempIsLoginManager.equals("OK")) {
			throw new Exception("not login manager");
		}			
	}
	
	/**
	 * Resolves the connection name to a source type, then to a class name, and creates the
	 * accessor by reflection through its no-argument constructor, so every call returns a new,
	 * unopened instance.
	 */
	public static IDataAccessable fnGetDataAccessor(String aConnectionName, ServletContext aServletContext) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		DataSourceProperties tempSourceProperties = null;
		DataSource tempDataSource = null;
		
		IDataAccessable tempDA = null;
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempSourceProperties = PropertiesManager.fnGetInstance().fnLoadSourceProperties(aServletContext);
		
		if(tempSourceProperties == null) {		
			throw new Exception("can't find Source Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aConnectionName);
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aConnectionName + ")");
		}
		
		// The source is looked up by the connection's source type string, not by index.
		tempDataSource = tempSourceProperties.fnGetDataSourceByType(tempDataConnection.fnGetDataSourceType());
		
		// Any failure from here on is rethrown with the same message naming the source type, and
		// the original exception is not attached. This includes a null source for that type, an
		// unknown class name, and a class that cannot be instantiated or cast.
		try {
			tempDA = (IDataAccessable) Class.forName(tempDataSource.fnGetClassName()).newInstance();
		} catch(Exception e) {
			throw new Exception("can't create DataAccessor Class(" + tempDataConnection.fnGetDataSourceType() + ")");
		}
		
		return tempDA;
	}
	
	/**
	 * Returns the parameter list reported by the named connection, which the table listing passes
	 * to the accessor when opening it.
	 */
	public static NamedValueList fnGetConnectionParameterList(String aConnectionName, ServletContext aServletContext) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aConnectionName);
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aConnectionName + ")");
		}
		
		return tempDataConnection.fnGetParameterList();
	}	
	
	/**
	 * This helper and the two below differ only in which split setting they return: dataset, row
	 * or column, the values the update processor stores.
	 */
	public static String fnGetConnectionDatasetSplit(String aConnectionName, ServletContext aServletContext) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aConnectionName);
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aConnectionName + ")");
		}
				
		return tempDataConnection.fnGetSplitDataSet();
	}
	
	public static String fnGetConnectionRowSplit(String aConnectionName, ServletContext aServletContext) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aConnectionName);
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aConnectionName + ")");
		}
		
		return tempDataConnection.fnGetSplitRow();
	}
	
	public static String fnGetConnectionColSplit(String aConnectionName, ServletContext aServletContext) throws Exception {
		DataConnectionProperties tempConnectionProperties = null;
		DataConnection tempDataConnection = null;
		
		tempConnectionProperties = PropertiesManager.fnGetInstance().fnLoadConnectionProperties(aServletContext);
		
		if(tempConnectionProperties == null) {		
			throw new Exception("can't find Connection Properties");
		}
		
		tempDataConnection = tempConnectionProperties.fnGetDataConnectionByName(aConnectionName);
		
		if(tempDataConnection == null) {
			throw new Exception("can't find Data Connection(" + aConnectionName + ")");
		}
				
		return tempDataConnection.fnGetSplitCol();
	}	
}
