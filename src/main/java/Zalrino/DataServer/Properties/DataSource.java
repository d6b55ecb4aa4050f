package Zalrino.DataServer.Properties;

import Zalrino.DataServer.ETC.NamedValueList;

public class DataSource {
	
	/**
	 * 	Member Fields
	 */
	private String         m_strType;
	private String         m_strClassName;
	private NamedValueList m_nvlParameterList;
	
	/**
	 * 	constructor
	 */
	public DataSource() {
		m_strType          = "";
		m_strClassName     = "";
		m_nvlParameterList = new NamedValueList();
	}
	
	/**
	 * 	Get Source Type
	 * @return m_strType
	 */
	public String fnGetType() {
		return m_strType;
	}
	
	public void fnSetType(String strType) {
		m_strType = strType;
	}
	
	/**
	 * 	Get DataAccessor class name
	 * @return m_strClassName
	 */
	public String fnGetClassName() {
		return m_strClassName;
	}
	
	public void fnSetClassName(String strClassName) {
		m_strClassName = strClassName;
	}
	
	/**
	 * 	Get parameter template of a connection of this type
	 * @return m_nvlParameterList
	 */
	public NamedValueList fnGetParameterList() {
		return m_nvlParameterList;
	}
}
