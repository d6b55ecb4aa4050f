/*
 * Sends requests 14 to 21 through TestServer against an in-memory H2 database. The server is given
 * source type H2, backed by JDBCDataAccessor, and one connection named h2. The database is built
 * once for the class. Each test builds its own server on a fresh temporary directory, starts it
 * and closes it afterwards. The data helper lays out the key/value pairs of a data request. The
 * tests compare exact reply bodies, so separators, column order, number formats and the order of
 * queries all matter.
 */
package Zalrino.DataServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Zalrino.DataServer.ETC.DESCrypto;
import Zalrino.DataServer.RequestProcessors.RequestProcessorShowDataCSV;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Requests 14 to 21 over HTTP, on an in-memory H2 database added as a source type. */
public class DatabaseRequestsTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the last connection closes.
	 * Without it, the tables from createDatabase would be gone before the server connects.
	 */
	static final String URL = "jdbc:h2:mem:dataserver;DB_CLOSE_DELAY=-1";
	/**
	 * Both queries order by key, so the expected bodies do not depend on the database's row order.
	 */
	static final String EMP = "SELECT ID, NAME, SALARY FROM EMP ORDER BY ID";
	static final String DEPT = "SELECT NO, DNAME FROM DEPT ORDER BY NO";

	/**
	 * JUnit injects a new directory for each test, and setUp hands it to TestServer.
	 */
	@TempDir
	Path tempDir;
	TestServer server;

	/** The function EMP_MIN of the database: employees from an id on. */
	public static ResultSet empMin(Connection connection, int minId) throws SQLException {
		// H2 fills a leading Connection parameter of an alias method itself. So the database
		// function EMP_MIN takes one INTEGER, which the function parameter test looks for.
		return connection.createStatement().executeQuery("SELECT ID, NAME FROM EMP WHERE ID >= " + minId + " ORDER BY ID");
	}

	@BeforeAll
	static void createDatabase() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL); Statement statement = connection.createStatement()) {
			// Runs once for the class, and DROP ALL OBJECTS first lets the setup run again on a
			// database that already exists in this JVM.
			statement.execute("DROP ALL OBJECTS");
			statement.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(20), SALARY DECIMAL(10,2), CITY VARCHAR(100))");
			// The CITY values are stored already encrypted with fnOutputEncrypt(..., "DES"), so
			// the decode test can expect plain city names back. Row 3 has NULL in both SALARY and
			// CITY.
			statement.execute("INSERT INTO EMP VALUES (1, 'Kim', 100.50, '" + RequestProcessorShowDataCSV.fnOutputEncrypt("Seoul", "DES")
				+ "'), (2, 'Lee', 200, '" + RequestProcessorShowDataCSV.fnOutputEncrypt("Busan", "DES") + "'), (3, 'Park', NULL, NULL)");
			statement.execute("CREATE TABLE DEPT(NO INT, DNAME VARCHAR(30))");
			statement.execute("INSERT INTO DEPT VALUES (10, 'Sales'), (20, 'R&D')");
			// Binds EMP_MIN to the static method empMin by its fully qualified class name.
			statement.execute("CREATE ALIAS EMP_MIN FOR \"" + DatabaseRequestsTest.class.getName() + ".empMin\"");
		}
	}

	@BeforeEach
	void setUp() throws Exception {
		// Source 3 is given type H2. Connection h2 uses it with the split strings |@|, |^| and |
		// that the expected CSV bodies contain. The backslashes in the URL value read back as
		// plain ':' and '=' under properties-file escaping.
		server = new TestServer(tempDir)
			.append("DataSource.properties", "DataSourceCount=3", "DataSource3.Type=H2",
				"DataSource3.ClassName=Zalrino.DataServer.DataAccessors.JDBCDataAccessor")
			.append("DataConnection.properties", "DataConnectionCount=1", "DataConnection1.Name=h2",
				"DataConnection1.DataSourceType=H2", "DataConnection1.SplitDataSet=|@|", "DataConnection1.SplitRow=|^|",
				"DataConnection1.SplitCol=|", "DataConnection1.ParameterCount=2", "DataConnection1.Parameter1.Name=Driver",
				"DataConnection1.Parameter1.Value=org.h2.Driver", "DataConnection1.Parameter2.Name=URL",
				"DataConnection1.Parameter2.Value=" + URL.replace(":", "\\:").replace("=", "\\="));
	}

	@AfterEach
	void tearDown() throws Exception {
		server.close();
	}

	/** A data request of two SQL queries or more, parameters in pairs after them. */
	TestServer.Reply data(String requestId, String outputType, String[] sqls, String... parameters) throws Exception {
		// There are 12 slots for the six head pairs, 4 per query for the QueryType and SQL pairs,
		// and the parameter strings. For two queries and no parameters this is 12 + 8 = 20
		// entries.
		String[] call = new String[12 + 4 * sqls.length + parameters.length];
		String[] head = {"RequestID", requestId, "ConnectionName", "h2", "OutputType", outputType, "OutputEncrypt", "None",
			"RebName", "test.reb", "QueryCount", Integer.toString(sqls.length)};
		System.arraycopy(head, 0, call, 0, head.length);
		for (int n = 0; n < sqls.length; n++) {
			// Type 1 marks an SQL query, and keys are numbered from 1, as in QueryType1 and SQL1.
			String[] query = {"QueryType" + (n + 1), "1", "SQL" + (n + 1), sqls[n]};
			System.arraycopy(query, 0, call, head.length + 4 * n, 4);
		}
		// Parameters must already come in key/value pairs, such as FunctionParameterList1 followed
		// by "min[,]2[;]". They are copied after the queries as they are.
		System.arraycopy(parameters, 0, call, head.length + 4 * sqls.length, parameters.length);
		return server.call(call);
	}

	@Test
	void tableListGivesTheOwnerOfTheFieldList() throws Exception {
		server.start();
		String tables = server.call("RequestID", "14", "ConnectionName", "h2").body;
		// Captures the text before [,]EMP[,] as the owner of a table-list entry. The leading
		// anchor, either the start or [;], keeps a match from beginning inside another entry, and
		// [^\[]* keeps each group within one field.
		Matcher emp = Pattern.compile("(?:^|\\[;\\])([^\\[]*)\\[,\\]EMP\\[,\\]([^\\[]*)\\[;\\]").matcher(tables);
		assertTrue(emp.find(), tables);
		assertEquals("PUBLIC", emp.group(1));
		assertTrue(tables.contains("PUBLIC[,]DEPT[,]"), tables);

		// The field list is requested with the owner found above, whatever schema name H2 reports.
		// Each field comes back as name[,]type[,]size[;].
		assertEquals("ID[,]INTEGER[,]32[;]NAME[,]CHARACTER VARYING[,]20[;]SALARY[,]DECIMAL[,]10[;]CITY[,]CHARACTER VARYING[,]100[;]",
			server.call("RequestID", "15", "ConnectionName", "h2", "Owner", emp.group(1), "TableName", "EMP").body);
	}

	@Test
	void functionListAndParameters() throws Exception {
		server.start();
		String functions = server.call("RequestID", "16", "ConnectionName", "h2").body;
		assertTrue(functions.contains("PUBLIC[,]EMP_MIN[;]"), functions);
		// Equal first and last positions mean EMP_MIN appears exactly once in the list.
		assertEquals(functions.indexOf("EMP_MIN"), functions.lastIndexOf("EMP_MIN"), functions);

		String parameters = server.call("RequestID", "17", "ConnectionName", "h2", "Owner", "PUBLIC", "FunctionName", "EMP_MIN").body;
		assertTrue(parameters.contains("[,]IN[,]INTEGER[,]"), parameters);
	}

	@Test
	void csvOutputTypesOfTwoQueries() throws Exception {
		server.start();
		String[] sqls = {EMP, DEPT};
		String empFields = "ID[,]INTEGER[,]32[;]NAME[,]CHARACTER VARYING[,]20[;]SALARY[,]DECIMAL[,]10[;]";
		String deptFields = "NO[,]INTEGER[,]32[;]DNAME[,]CHARACTER VARYING[,]30[;]";
		// Output type 1 gives rows only. SALARY is printed with two decimals, so 200 becomes
		// 200.00, and row 3's NULL is an empty column, giving 3|Park| followed by |@| before the
		// second data set.
		assertEquals("1|Kim|100.50|^|2|Lee|200.00|^|3|Park||@|10|Sales|^|20|R&D", data("18", "1", sqls).body);
		// Output type 2 gives only each data set's field list, joined by the same |@|.
		assertEquals(empFields + "|@|" + deptFields, data("18", "2", sqls).body);
		// Type 3 gives each data set's field list, then [/] and a line break, then its rows. The
		// replace makes the check independent of the platform line separator.
		assertEquals(empFields + "[/]\r\n1|Kim|100.50|^|2|Lee|200.00|^|3|Park||@|" + deptFields + "[/]\r\n10|Sales|^|20|R&D",
			data("18", "3", sqls).body.replace(System.lineSeparator(), "\r\n"));
	}

	@Test
	void csv2BindsParametersAndSplitsDataSets() throws Exception {
		server.start();
		// Each query's list binds to its ? in order. min=2 keeps IDs 2 and 3, and name=Sales drops
		// department 10, leaving 20|R&D.
		assertEquals("2|Lee|^|3|Park|@|20|R&D",
			data("19", "1", new String[] {"SELECT ID, NAME FROM EMP WHERE ID >= ? ORDER BY ID", "SELECT * FROM DEPT WHERE DNAME <> ?"},
				"FunctionParameterList1", "min[,]2[;]", "FunctionParameterList2", "name[,]Sales[;]").body);
		// Without parameters, request 19 must give exactly the body of request 18 for the same
		// queries.
		assertEquals("1|Kim|100.50|^|2|Lee|200.00|^|3|Park||@|10|Sales|^|20|R&D", data("19", "1", new String[] {EMP, DEPT}).body);
	}

	@Test
	void xmlOfAFunctionQueryAndAnSqlQuery() throws Exception {
		server.start();
		// Query 1 is type 2 and calls EMP_MIN with minId 3, which leaves only row 3. Query 2 is
		// plain SQL. No OutputType is sent for request 20.
		String xml = server.call("RequestID", "20", "ConnectionName", "h2", "OutputEncrypt", "None", "QueryCount", "2",
			"QueryType1", "2", "FunctionName1", "EMP_MIN", "FunctionParameterList1", "minId[,]3[;]", "QueryType2", "1", "SQL2", DEPT).body;
		// Each query becomes rptN in query order, each row a rexrow, and each value a CDATA
		// element named after its column, so R&D appears unescaped. This declaration reads
		// encoding='utf-8', while the request 21 test expects 'UTF-8'.
		assertEquals("<?xml version='1.0' encoding='utf-8'?><gubun><rpt1><rexdataset><rexrow><ID><![CDATA[3]]></ID><NAME><![CDATA[Park]]></NAME></rexrow></rexdataset></rpt1>"
			+ "<rpt2><rexdataset><rexrow><NO><![CDATA[10]]></NO><DNAME><![CDATA[Sales]]></DNAME></rexrow>"
			+ "<rexrow><NO><![CDATA[20]]></NO><DNAME><![CDATA[R&D]]></DNAME></rexrow></rexdataset></rpt2></gubun>", xml);
	}

	@Test
	void xml2BindsParameters() throws Exception {
		server.start();
		// The two ? marks bind id 2 and name Lee in that order, selecting a single row whose
		// SALARY prints as 200.00.
		assertEquals("<?xml version='1.0' encoding='UTF-8'?><gubun><rpt1><rexdataset><rexrow><NAME><![CDATA[Lee]]></NAME><SALARY><![CDATA[200.00]]></SALARY></rexrow>"
			+ "</rexdataset></rpt1></gubun>",
			data("21", "1", new String[] {"SELECT NAME, SALARY FROM EMP WHERE ID = ? AND NAME = ?"}, "FunctionParameterList1", "id[,]2[;]name[,]Lee[;]").body);
	}

	@Test
	void desOutputDecryptsToTheValues() throws Exception {
		server.start();
		String csv = server.call("RequestID", "18", "ConnectionName", "h2", "OutputType", "3", "OutputEncrypt", "DES",
			"QueryCount", "1", "QueryType1", "1", "SQL1", "SELECT NAME FROM EMP WHERE ID = 1").body;
		// Splits the type-3 body on [,] and on the [;][/] plus whitespace that ends the field
		// list. parts[0] is the encrypted field name, parts[1] and parts[2] are the type and size,
		// and parts[3] is the first value.
		String[] parts = csv.split("\\[,\\]|\\[;\\]\\[/\\]\\s*");
		DESCrypto crypto = new DESCrypto();
		assertEquals("NAME", crypto.decrypt(parts[0]));
		assertEquals("Kim", crypto.decrypt(parts[3]));
	}

	@Test
	void decodeFieldIsDecodedInEveryQuery() throws Exception {
		// Crypto.properties names CITY as the field to decode. The checks show it decoded in both
		// queries, at either column position, for all four data requests.
		server.append("Crypto.properties", "DbfieldDecodeField=CITY").start();
		String[] sqls = {"SELECT ID, CITY FROM EMP WHERE ID = 1", "SELECT CITY, NAME FROM EMP ORDER BY ID"};
		// Row 3's NULL CITY comes out as an empty column, which gives |^||Park at the end.
		assertEquals("1|Seoul|@|Seoul|Kim|^|Busan|Lee|^||Park", data("18", "1", sqls).body);
		assertEquals("1|Seoul|@|Seoul|Kim|^|Busan|Lee|^||Park", data("19", "1", sqls).body);
		assertTrue(data("20", "1", sqls).body.contains("<rpt2><rexdataset><rexrow><CITY><![CDATA[Seoul]]></CITY>"));
		assertTrue(data("21", "1", sqls).body.contains("<rpt2><rexdataset><rexrow><CITY><![CDATA[Seoul]]></CITY>"));
	}

	@Test
	void unknownConnectionAndFailingSqlAreErrors() throws Exception {
		server.start();
		// Every request that names a connection must answer an unknown name with the same
		// plain-text error.
		for (String id : new String[] {"14", "15", "16", "17", "18", "19", "20", "21"}) {
			TestServer.Reply reply = server.call("RequestID", id, "ConnectionName", "none", "OutputEncrypt", "None", "QueryCount", "0");
			assertTrue(reply.failed);
			assertTrue(reply.type.startsWith("text/plain"), id + " " + reply.type);
			assertEquals("Error : can't find Data Connection(none)", reply.body.trim());
		}
		// A failing SQL statement must reach the client as plain text that contains the database's
		// own error message.
		for (String id : new String[] {"18", "19", "20", "21"}) {
			TestServer.Reply reply = data(id, "1", new String[] {"SELECT NOPE FROM EMP"});
			assertTrue(reply.failed);
			assertTrue(reply.type.startsWith("text/plain"), id + " " + reply.type);
			assertTrue(reply.body.contains("Error : Column \"NOPE\" not found"), reply.body);
		}
	}
}
