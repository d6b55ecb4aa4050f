package Zalrino.DataServer.Properties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LicenseProperties {
	
	/**
	 * 	properties file name
	 */
	public static final String FILE_NAME = "License.properties";
	
	/**
	 * 	Member Fields
	 */
	private String m_strLicenseNo;
	private String m_strCustomer;
	private String m_strIssueDate;
	private String m_strExpireDate;
	private String m_strProject;
	
	/**
	 * 	constructor
	 */
	public LicenseProperties() {
		m_strLicenseNo  = "";
		m_strCustomer   = "";
		m_strIssueDate  = "";
		m_strExpireDate = "";
		m_strProject    = "";
	}
	
	public String fnGetLicenseNo() {
		return m_strLicenseNo;
	}
	
	public String fnGetCustomer() {
		return m_strCustomer;
	}
	
	public String fnGetIssueDate() {
		return m_strIssueDate;
	}
	
	public String fnGetExpireDate() {
		return m_strExpireDate;
	}
	
	public String fnGetProject() {
		return m_strProject;
	}
	
	/**
	 * 	Check the licence
	 * @return "" for a licence with a licence number whose IssueDate to ExpireDate (yyyy-MM-dd)
	 *         covers today, else why it is not valid
	 */
	public String fnCheck() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date             dtToday;
		Date             dtIssueDate;
		Date             dtExpireDate;
		
		if(m_strLicenseNo.trim().equals("")) return "no license";
		
		try {
			format.setLenient(false);
			dtToday      = format.parse(format.format(new Date()));
			dtIssueDate  = format.parse(m_strIssueDate);
			dtExpireDate = format.parse(m_strExpireDate);
		} catch(Exception e) {
			return "invalid license date";
		}
		
		if(dtToday.before(dtIssueDate)) return "license not yet valid";
		if(dtToday.after(dtExpireDate)) return "license expired";
		
		return "";
	}
	
	/**
	 * 	Load License.properties: LicenseNo, Customer, IssueDate, ExpireDate, Project
	 * @param        real path of properties directory
	 * @throws       Exception
	 */
	public void fnLoadPropertiesFile(String strRealPath) throws Exception {
		Properties prop = PropertiesManager.fnReadPropertiesFile(strRealPath, FILE_NAME);
		
		m_strLicenseNo  = prop.getProperty("LicenseNo", "");
		m_strCustomer   = prop.getProperty("Customer", "");
		m_strIssueDate  = prop.getProperty("IssueDate", "").trim();
		m_strExpireDate = prop.getProperty("ExpireDate", "").trim();
		m_strProject    = prop.getProperty("Project", "");
	}
}
