package Zalrino.DataServer.Properties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

public class PropertiesManager { 
	
	/**
	 * 	private field	
	 */
	private String m_strRealPath;
	
	/**
	 * 	static singleton holder
	 */	
	private static final class SingletonHolder {
	    static final PropertiesManager _singleton = new PropertiesManager();
	}
	
	/**
	 * 	constructor
	 */
	private PropertiesManager() {
		m_strRealPath = "";
	}
	
	/**
	 * 	Get Instance
	 * @return PropertiesManager Instance
	 */
	public static PropertiesManager fnGetInstance() {
	    return SingletonHolder._singleton;
	}
	
	/**
	 * 	get property file path
	 * @return m_strRealPath
	 */
	public String fnGetRealPath() {
		return m_strRealPath;		
	}
	
	/**
	 * 	set property file path
	 * @param strRealPath
	 */
	public void fnSetRealPath(String strRealPath) {
		m_strRealPath = strRealPath;		
	}
	
	/**
	 *  Load Server Properties
	 *  if properties loading is not completed,
	 *  then load by force.
	 * @param  											application object
	 * @return ServerProperties
	 * @throws Exception
	 */
	public ServerProperties fnLoadServerProperties(ServletContext application)  
			throws Exception {
		ServerProperties sp   = null;        
		String           flag = (String)application.getAttribute("IsLoadingServerProperties");
        
		if ((flag!=null) && (flag.equals("OK"))) { 
			sp = (ServerProperties) application.getAttribute("ServerProperties"); 
			return sp; 
		} else {
	        return fnLoadServerPropertiesForce(application);
		} 
	}	
	
	/**
	 *  Load Server Properties by Force
	 * @param  											application object
	 * @return ServerProperties
	 * @throws Exception
	 */
	public ServerProperties fnLoadServerPropertiesForce(ServletContext application) throws Exception {	       
		ServerProperties sp = new ServerProperties(); 
		sp.fnLoadPropertiesFile(fnGetRealPath());		
		application.setAttribute("ServerProperties", sp);
		application.setAttribute("IsLoadingServerProperties", "OK");	
		return sp; 
	}
	
	/**
	 * 	Load Data Source Properties
	 * 	if properties loading is not completed,
	 * 	then load by force.
	 * @param application
	 * @return DataSourceProperties
	 * @throws Exception
	 */
	public DataSourceProperties fnLoadSourceProperties(ServletContext application)
			throws Exception {
		DataSourceProperties dp   = null;        
		String               flag = (String)application.getAttribute("IsLoadingDataSourceProperties");
	
		if ((flag!=null) && (flag.equals("OK"))) { 
			dp = (DataSourceProperties) application.getAttribute("DataSourceProperties"); 
			return dp;
		} else {
	        return fnLoadSourcePropertiesForce(application);
		}
	}

	/**
	 * Load Data Source Properties by Force
	 * @param application
	 * @throws Exception
	 */
	public DataSourceProperties fnLoadSourcePropertiesForce(ServletContext application)
			throws Exception {	       
		DataSourceProperties dp = new DataSourceProperties(); 
		dp.fnLoadPropertiesFile(fnGetRealPath());		
		application.setAttribute("DataSourceProperties", dp);
		application.setAttribute("IsLoadingDataSourceProperties", "OK");	
		return dp;  
	}
	
	/**
	 *  Load Data Connection Properties
	 *  if properties loading is not completed,
	 *  then load by force.
	 * @param  											application object
	 * @return DataConnectionProperties
	 * @throws Exception
	 */
	public DataConnectionProperties fnLoadConnectionProperties(ServletContext application) 
			throws Exception {
		DataConnectionProperties dp   = null;        
		String                   flag = (String)application.getAttribute("IsLoadingDataConnectionProperties");
        
		if ((flag!=null) && (flag.equals("OK"))) { 
			dp = (DataConnectionProperties) application.getAttribute("DataConnectionProperties"); 
			return dp; 
		} else {
	        return fnLoadConnectionPropertiesForce(application);
		} 
	}
	
	/**
	 * 	Load Data Connection Properties by Force
	 * @param application
	 * @return DataConnectionProperties
	 * @throws Exception
	 */
	public DataConnectionProperties fnLoadConnectionPropertiesForce(ServletContext application)
			throws Exception  {
		DataConnectionProperties dp = new DataConnectionProperties(); 
		dp.fnLoadPropertiesFile(fnGetRealPath());		
		application.setAttribute("DataConnectionProperties", dp);
		application.setAttribute("IsLoadingDataConnectionProperties", "OK");	
		return dp;  				
	}	

	/**
	 *  Load License Properties
	 *  if properties loading is not completed,
	 *  then load by force.
	 * @param  											application object
	 * @return LicenseProperties
	 * @throws Exception
	 */	
	public LicenseProperties fnLoadLicenseProperties(ServletContext application) 
			throws Exception {
		LicenseProperties lp   = null;        
        String            flag = (String)application.getAttribute("IsLoadingLicenseProperties");
        
        if ((flag!=null) && (flag.equals("OK"))) { 
            lp = (LicenseProperties) application.getAttribute("LicenseProperties"); 
            return lp; 
        } else {
        	return fnLoadLicensePropertiesForce(application);
        }  				
	}

	/**
	 *  Load License Properties by Force
	 * @param  						application object
	 * @return LicenseProperties
	 * @throws Exception
	 */
	public LicenseProperties fnLoadLicensePropertiesForce(ServletContext application)
			throws Exception {
		LicenseProperties lp = new LicenseProperties(); 
		lp.fnLoadPropertiesFile(fnGetRealPath());		
		application.setAttribute("IsLoadingLicenseProperties", "OK");	
		application.setAttribute("LicenseProperties", lp);
		return lp;						   						
	}
	
	/**
	 *  Save Server Properties to disk
	 * @param  ServerProperties
	 * @throws Exception
	 */
	public void fnSaveServerProperties(ServerProperties sp) throws Exception {
		// save server properties information to file 
	    sp.fnSavePropertiesFile(fnGetRealPath());		
	}
	
	/**
	 *  Save Data Connection Properties to disk
	 * @param  DataConnectionProperties
	 * @throws Exception
	 */
	public void fnSaveConnectionProperties(DataConnectionProperties cp) throws Exception {
		// save Data Connection Properties File to disk
		cp.fnSavePropertiesFile(fnGetRealPath());
	}
	
	/**
	 *  Load Crypt Properties
	 *  if properties loading is not completed,
	 *  then load by force.
	 * @param  application
	 * @return CryptoProperties
	 * @throws Exception
	 */
	public CryptoProperties fnLoadCryptoProperties(ServletContext application)
			throws Exception {
		CryptoProperties cp   = null;        
        String           flag = (String)application.getAttribute("IsLoadingCryptoProperties");
        
        if ((flag!=null) && (flag.equals("OK"))) { 
            cp = (CryptoProperties) application.getAttribute("CryptoProperties"); 
            return cp; 
        } else {
        	return fnLoadCryptoPropertiesForce(application);
        }		
	}
	
	/**
	 *  Load Crypto Properties by Force
	 * @param  application
	 * @return CryptoProperties
	 * @throws Exception
	 */
	public CryptoProperties fnLoadCryptoPropertiesForce(ServletContext application)
			throws Exception {
		CryptoProperties cp = new CryptoProperties(); 
		cp.fnLoadPropertiesFile(fnGetRealPath());		
		application.setAttribute("CryptoProperties", cp);
		application.setAttribute("IsLoadingCryptoProperties", "OK");	
		return cp;							   				
	}

	/**
	 *  Read a properties file of the properties folder
	 * @param  strRealPath   properties folder
	 * @param  strFileName   file name
	 * @return Properties
	 * @throws Exception
	 */
	static synchronized Properties fnReadPropertiesFile(String strRealPath, String strFileName) throws Exception {
		Properties      prop = new Properties();
		FileInputStream fis  = null;

		try {
			fis = new FileInputStream(strRealPath + "/" + strFileName);
		} catch (Exception e) {
			throw new Exception("can't find file - " + strFileName + " =>" + strRealPath + "/" + strFileName);
		}

		try {
			prop.load(fis);
		} catch (Exception e) {
			throw new Exception("can't read file - " + strFileName);
		} finally {
			fis.close();
		}
		return prop;
	}

	/**
	 *  Write a properties file of the properties folder
	 * @param  strRealPath   properties folder
	 * @param  strFileName   file name
	 * @param  prop          Properties
	 * @throws Exception
	 */
	static synchronized void fnWritePropertiesFile(String strRealPath, String strFileName, Properties prop) throws Exception {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(strRealPath + "/" + strFileName, false);
		} catch (Exception e) {
			throw new Exception("can't find file - " + strFileName);
		}

		try {
			prop.store(fos, "");
		} catch (Exception e) {
			throw new Exception("can't write file - " + strFileName);
		} finally {
			fos.close();
		}
	}
}
