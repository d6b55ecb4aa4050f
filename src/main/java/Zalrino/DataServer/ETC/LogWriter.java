package Zalrino.DataServer.ETC;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class LogWriter {
	
	/**
	 * 	Log types of the server properties (LogType)
	 */
	public static final String LOGTYPE_NOLOG   = "NoLog";
	public static final String LOGTYPE_CONSOLE = "Console";
	public static final String LOGTYPE_FILE    = "File";
	
	/**
	 * 	file under LogPath that LogType File appends to
	 */
	public static final String LOG_FILE_NAME   = "DataServer.log";
	
	/**
	 * 	private field
	 */
	private String m_strLogType;
	private String m_strLogPath;
	
	/**
	 * 	static singleton holder
	 */
	private static final class SingletonHolder {
		static final LogWriter _singleton = new LogWriter();
	}
	
	/**
	 * 	constructor
	 */
	private LogWriter() {
		m_strLogType = LOGTYPE_NOLOG;
		m_strLogPath = "";
	}
	
	/**
	 * 	Get Instance
	 * @return LogWriter Instance
	 */
	public static LogWriter fnGetInstance() {
		return SingletonHolder._singleton;
	}
	
	/**
	 * 	set log type (NoLog, Console, File) and log path
	 */
	public synchronized void fnSetLog(String strLogType, String strLogPath) {
		m_strLogType = strLogType;
		m_strLogPath = strLogPath;
	}
	
	public void fnWriteLogForInfo(String strLog) throws Exception {
		fnWriteLog("INFO", strLog);
	}
	
	public void fnWriteLogForError(String strLog) throws Exception {
		fnWriteLog("ERROR", strLog);
	}
	
	/**
	 * 	write one entry with its time and kind
	 */
	private synchronized void fnWriteLog(String strKind, String strLog) throws Exception {
		String strEntry = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "] [" + strKind + "]\r\n" + strLog;
		
		if(LOGTYPE_CONSOLE.equalsIgnoreCase(m_strLogType)) {
			System.out.print(strEntry);
		} else if(LOGTYPE_FILE.equalsIgnoreCase(m_strLogType)) {
			Writer writer = null;
			
			try {
				writer = new OutputStreamWriter(new FileOutputStream(m_strLogPath + "/" + LOG_FILE_NAME, true), "UTF-8");
			} catch(Exception e) {
				throw new Exception("can't open log file - " + m_strLogPath + "/" + LOG_FILE_NAME);
			}
			
			try {
				writer.write(strEntry);
			} finally {
				writer.close();
			}
		}
	}
	
	/**
	 * 	parameters of a http request as name=value pairs
	 * @param request
	 * @return name=value&name=value...
	 */
	public static String fnMakeLog(HttpServletRequest request) {
		String strResult = "";
		Enumeration names = request.getParameterNames();
		
		while(names.hasMoreElements()) {
			String strName = (String) names.nextElement();
			
			if(!strResult.equals("")) strResult += "&";
			strResult += strName + "=" + request.getParameter(strName);
		}
		
		return strResult;
	}
}
