package Zalrino.DataServer.Properties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ServerProperties {
	/**
	 * 	private synchronized object 
	 */
	private static String SynchronizedObject = "Synchronized Object";
	
	
	/**
	 * 	Member Fields
	 */
	private String m_strVersion;
	private	String m_strManagerPassword;
	private	String m_strLogType;
	private	String m_strLogPath;
	private	String m_strClientCodePage;
	private	String m_strServerCodePage;
	
	/**
	 * 	constructor
	 */
	public ServerProperties() {
		m_strVersion               = "0.0.0.0";
		m_strManagerPassword       = "0000";
		m_strLogType               = "NoLog";
		m_strLogPath               = "";
		m_strClientCodePage        = "";
		m_strServerCodePage        = "";		
	}
	
	/**
	 * 	Get Version
	 * @return m_strVersion;
	 */
	public String fnGetVersion() {
		return m_strVersion;
	}
	
	/**
	 * 	Set Version
	 * @param member field
	 */
	public void fnSetVersion(String strVersion) {
		m_strVersion = strVersion;
	}

	/**
	 * 	Get Manager Password
	 * @return m_strManagerPassword;
	 */
	public String fnGetManagerPassword() {
		return m_strManagerPassword;
	}
	
	/**
	 * 	Set Manager Password
	 * @param member field
	 */
	public void fnSetManagerPassword(String strManagerPassword) {
		m_strManagerPassword = strManagerPassword;
	}

	/**
	 * 	Get Log Type
	 * @return m_strLogType;
	 */
	public String fnGetLogType() {
		return m_strLogType;
	}
	
	/**
	 * 	Set Log Type
	 * @param member field
	 */
	public void fnSetLogType(String strLogType) {
		m_strLogType = strLogType;
	}

	/**
	 * 	Get Log Path
	 * @return m_strLogPath;
	 */
	public String fnGetLogPath() {
		return m_strLogPath;
	}
	
	/**
	 * 	Set Log Path
	 * @param member field
	 */
	public void fnSetLogPath(String strLogPath) {
		m_strLogPath = strLogPath;
	}

	/**
	 * 	Get Client Code Page
	 * @return m_strClientCodePage;
	 */
	public String fnGetClientCodePage() {
		return m_strClientCodePage;
	}

	/**
	 * 	Set Client Code Page
	 * @param member field;
	 */
	public void fnSetClientCodePage(String strClientCodePage) {
		m_strClientCodePage = strClientCodePage;
	}

	/**
	 *   Get Server Code Page
	 * @return m_strServerCodePage;
	 */
	public String fnGetServerCodePage() {
		return m_strServerCodePage;
	}

	/**
	 * 	Set Server Code Page
	 * @param member field;
	 */
	public void fnSetServerCodePage(String strServerCodePage) {
		m_strServerCodePage = strServerCodePage;
	}

	/**
	 * 	Load RexDataServer.Properties information from file
	 * @param        real path of {context root} directory
	 * @throws       Exception
	 * @see          #fnSavePropertiesFile(String strRealPath)
	 */
	public void fnLoadPropertiesFile(String strRealPath) throws Exception {
		synchronized(SynchronizedObject) {
			Properties    prop 		= null;
			FileInputStream 	fis 	= null;

			// get file input stream
			try {
				fis = new FileInputStream(strRealPath + "/RexDataServer.properties");
			} catch (Exception e) {
				fis = null;
				
				throw new Exception("can't find file - RexDataServer.properties =>" + strRealPath + "/RexDataServer.properties");				
			}
			
			// get property object
			prop = new Properties();

			// load a properties file
			try {
				prop.load(fis);	
			} catch(Exception e) {
				fis.close();
				
				fis = null;
				prop = null;
				
				throw new Exception("can't read file - RexDataServer.Properties");				
			}
			
			// set data 
			fnSetVersion(prop.getProperty("Version", "0.0.0.0"));
			fnSetManagerPassword(prop.getProperty("ManagerPassword", "0000"));
			fnSetLogType(prop.getProperty("LogType", ""));
			fnSetLogPath(prop.getProperty("LogPath", ""));
			fnSetClientCodePage(prop.getProperty("ClientCodePage", ""));
			fnSetServerCodePage(prop.getProperty("ServerCodePage", ""));
	
			// close the file
			fis.close();
		}
	}
	
    /**
     * 	Save RexDataServer.Properties information to file
     * @param        real path of {context root} directory
     * @throws       Exception
     * @see          #fnLoadPropertiesFile(String strRealPath)
     */
	public synchronized void fnSavePropertiesFile(String strRealPath) throws Exception {
		synchronized(SynchronizedObject) {
			Properties    prop 		= null;
			FileOutputStream 	 fos 	= null;
			
			// get new property object
			prop = new Properties();

			// set properties
			prop.setProperty("Version", fnGetVersion());
			prop.setProperty("ManagerPassword", fnGetManagerPassword());
			prop.setProperty("LogType", fnGetLogType());
			prop.setProperty("LogPath", fnGetLogPath());
			prop.setProperty("ClientCodePage", fnGetClientCodePage());
			prop.setProperty("ServerCodePage", fnGetServerCodePage());

			// get file output stream
			try {
				fos = new FileOutputStream(strRealPath + "/RexDataServer.properties", false);
			} catch (Exception e) {
				fos = null;
				
				throw new Exception("can't find file - DataConnection.properties");
			}
			
			// store a properties file to output stream
			try {
				prop.store(fos, "");
			} catch(Exception e) {
				fos.close();
				
				fos = null;
				prop = null;
				
				throw new Exception("can't write file - DataConnection.Properties");				
			}
			
			// close the file	
			fos.close();
		}
	}

}
