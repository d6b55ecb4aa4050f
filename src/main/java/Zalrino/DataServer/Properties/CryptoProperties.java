package Zalrino.DataServer.Properties;

import java.util.Properties;

public class CryptoProperties {
	
	/**
	 * 	properties file name
	 */
	public static final String FILE_NAME = "Crypto.properties";
	
	/**
	 * 	Member Fields
	 */
	private String m_strDbfieldDecodeFactory;
	private String m_strDbfieldDecodeField;
	
	/**
	 * 	constructor
	 */
	public CryptoProperties() {
		m_strDbfieldDecodeFactory = "";
		m_strDbfieldDecodeField   = "";
	}
	
	/**
	 * 	Get the IRexCrypto class that decodes DB fields
	 */
	public String fnGetDbfieldDecodeFactory() {
		return m_strDbfieldDecodeFactory;
	}
	
	/**
	 * 	Get the comma separated names of the fields to decode
	 */
	public String fnGetDbfieldDecodeField() {
		return m_strDbfieldDecodeField;
	}
	
	/**
	 * 	Load Crypto.properties: DbfieldDecodeFactory, DbfieldDecodeField
	 * @param        real path of properties directory
	 * @throws       Exception
	 */
	public void fnLoadPropertiesFile(String strRealPath) throws Exception {
		Properties prop = PropertiesManager.fnReadPropertiesFile(strRealPath, FILE_NAME);
		
		m_strDbfieldDecodeFactory = prop.getProperty("DbfieldDecodeFactory", "").trim();
		m_strDbfieldDecodeField   = prop.getProperty("DbfieldDecodeField", "");
	}
}
