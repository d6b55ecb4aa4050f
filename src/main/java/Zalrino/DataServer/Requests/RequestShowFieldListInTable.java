/*
 * Names a connection, an owner and a table. For owner PUBLIC and table EMP, the tests expect each
 * field as name[,]type[,]size[;], such as ID[,]INTEGER[,]32[;].
 */
package Zalrino.DataServer.Requests;

public class RequestShowFieldListInTable extends Request {
	
	/**
	 * 	Member Fields
	 */
	private String m_strConnectionName = "";
	/**
	 * The tests pass the owner exactly as the table list reports it.
	 */
	private String m_strOwner = "";
	private String m_strTableName = "";
	
	public RequestShowFieldListInTable() {
		m_nRequestID = enumRequestShowFieldListInTable;
	}
	
	public String fnGetConnectionName() {
		return m_strConnectionName;
	}
	
	public void fnSetConnectionName(String strConnectionName) {
		m_strConnectionName = strConnectionName;
	}
	
	public String fnGetOwner() {
		return m_strOwner;
	}
	
	public void fnSetOwner(String strOwner) {
		m_strOwner = strOwner;
	}
	
	public String fnGetTableName() {
		return m_strTableName;
	}
	
	public void fnSetTableName(String strTableName) {
		m_strTableName = strTableName;
	}
}
