/*
 * Keeps NamedValue pairs in the order they were added, in a Vector read by zero-based index. It
 * also maps the list to and from numbered keys of a Properties object, and save writes the same
 * key layout that load reads.
 */
package Zalrino.DataServer.ETC;

import java.util.Properties;
import java.util.Vector;

public class NamedValueList {
	
	/**
	 * 	Member Fields
	 */
	private Vector m_vecNamedValue = new Vector();
	
	public int fnGetSize() {
		return m_vecNamedValue.size();
	}
	
	public NamedValue fnGetNamedValue(int nIndex) {
		return (NamedValue) m_vecNamedValue.get(nIndex);
	}
	
	public void fnAddNamedValue(NamedValue nv) {
		m_vecNamedValue.add(nv);
	}
	
	public void fnRemoveAll() {
		m_vecNamedValue.clear();
	}
	
	/**
	 * 	Read the list from numbered keys:
	 * 	{prefix}ParameterCount, {prefix}Parameter{n}.Name, {prefix}Parameter{n}.Value
	 */
	public void fnLoadProperties(Properties prop, String strPrefix) {
		// A missing count key reads as 0 and loads nothing, while a count that is not a number
		// throws NumberFormatException. Loading appends, so loading into a list that already has
		// entries keeps the old ones.
		int nCount = Integer.parseInt(prop.getProperty(strPrefix + "ParameterCount", "0").trim());
		
		for(int i = 1; i <= nCount; i++) {
			NamedValue nv = new NamedValue();
			nv.fnSetName(prop.getProperty(strPrefix + "Parameter" + i + ".Name", ""));
			nv.fnSetValue(prop.getProperty(strPrefix + "Parameter" + i + ".Value", ""));
			fnAddNamedValue(nv);
		}
	}
	
	/**
	 * 	Write the list as numbered keys
	 * @see #fnLoadProperties(Properties prop, String strPrefix)
	 */
	public void fnSaveProperties(Properties prop, String strPrefix) {
		// Index i is written as Parameter{i + 1}, which matches the load loop that starts at 1.
		prop.setProperty(strPrefix + "ParameterCount", Integer.toString(fnGetSize()));
		
		for(int i = 0; i < fnGetSize(); i++) {
			prop.setProperty(strPrefix + "Parameter" + (i + 1) + ".Name", fnGetNamedValue(i).fnGetName());
			prop.setProperty(strPrefix + "Parameter" + (i + 1) + ".Value", fnGetNamedValue(i).fnGetValue());
		}
	}
}
