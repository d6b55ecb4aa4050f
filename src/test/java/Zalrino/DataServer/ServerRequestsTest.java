/*
 * Drives the data server's request dispatcher end to end: each test gets its own TestServer over a
 * temporary copy of the shipped properties, starts it, and POSTs form requests keyed by RequestID,
 * checking the body, the Content-Type and the RexServer-Result failure header. Manager requests
 * only succeed after a login (RequestID 2 or 22) in the same cookie session, and newSession()
 * drops that login. Properties appended to the copy are only seen at start() or after RequestID 13
 * forces a reread, so the tests edit files before start or call 13 after editing. The shipped
 * manager password is the one login() sends, "0000".
 */
package Zalrino.DataServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Requests 0 to 13 and 22, over HTTP on the started webapp. */
class ServerRequestsTest {
	/**
	 * Parameter list in the server's name[,]value[;] encoding; the tests also save it for a
	 * MariaDB connection, and request 8 returns it unchanged, so the server does not check it
	 * against the source type.
	 */
	static final String PG_PARAMETERS = "Driver[,]org.postgresql.Driver[;]URL[,]jdbc:postgresql://localhost/db[;]User[,]u[;]Password[,]p[;]";

	/**
	 * A fresh directory for each test, so properties saved by one test never reach another.
	 */
	@TempDir
	Path tempDir;
	TestServer server;

	@BeforeEach
	void setUp() throws Exception {
		// Copies the shipped properties but does not start Jetty, which lets a test append
		// overrides before start().
		server = new TestServer(tempDir);
	}

	@AfterEach
	void tearDown() throws Exception {
		server.close();
	}

	TestServer.Reply addConnection(String name, String sourceType) throws Exception {
		// Request 9 adds a connection; only the name and source type vary, so the listing strings
		// below can be written out in full.
		return server.call("RequestID", "9", "ConnectionName", name, "SourceType", sourceType, "DataCodePage", "UTF-8",
			"SplitDataSet", "|@|", "SplitRow", "|^|", "SplitCol", "|", "ConnectionParameterList", PG_PARAMETERS);
	}

	void assertRefused(TestServer.Reply reply, String message) {
		// The body is passed as the failure message, so a failing assertion shows the server's own
		// text.
		assertTrue(reply.failed, reply.body);
		assertTrue(reply.type.startsWith("text/plain"), reply.type);
		// trim() drops any surrounding whitespace or line break, so only the message itself is
		// compared.
		assertEquals("Error : " + message, reply.body.trim());
	}

	@Test
	void serverInfoShowsThePropertiesPath() throws Exception {
		String body = server.start().call("RequestID", "0").body;
		// Backslashes are swapped for slashes so the temporary path matches on Windows too.
		assertTrue(body.contains("Properties Path: " + server.conf.toString().replace('\\', '/')), body);
		assertTrue(body.contains("Log Type: NoLog"), body);
	}

	@Test
	void versionIsTheServerPropertiesVersion() throws Exception {
		// The appended Version comes after the shipped one, so it overrides it.
		server.append("RexDataServer.properties", "Version=2.3.4.5").start();
		assertEquals("2.3.4.5", server.call("RequestID", "1").body);
	}

	@Test
	void managerLoginChecksThePassword() throws Exception {
		server.start();
		assertRefused(server.call("RequestID", "2", "ManagerPassword", "0001"), "not match manager password");
		assertEquals("OK", server.login().body);
		server.newSession();
		// Request 22 also logs in with the password, as the successful request 5 in the new
		// session shows.
		assertEquals("OK", server.call("RequestID", "22", "ManagerPassword", "0000").body);
		assertFalse(server.call("RequestID", "5").failed);
	}

	@Test
	void managerRequestsNeedALoginInTheSameSession() throws Exception {
		server.start();
		// Every manager-only request is refused before any login.
		for (String id : new String[] {"3", "5", "6", "8", "9", "10", "11", "13"}) {
			assertRefused(server.call("RequestID", id), "not login manager");
		}
		server.login();
		assertFalse(server.call("RequestID", "13").failed);
		server.newSession();
		// The login belonged to the dropped cookie session, so a fresh client is refused again.
		assertRefused(server.call("RequestID", "13"), "not login manager");
	}

	@Test
	void fileLogHoldsTheRequestAndTheRefusal() throws Exception {
		server.append("RexDataServer.properties", "LogType=File", "LogPath=" + tempDir.toString().replace('\\', '/')).start();
		server.call("RequestID", "1");
		server.call("RequestID", "2", "ManagerPassword", "0001");
		String log = Files.readString(tempDir.resolve("DataServer.log"));
		// (?s) lets .* cross lines; the entry must start with a bracketed timestamp and level,
		// followed by CRLF.
		assertTrue(log.matches("(?s)\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] \\[INFO\\]\r\n.*Request   : Show Version.*"), log);
		assertTrue(log.contains("[ERROR]"), log);
		// The order of form parameters in the log is not fixed, so either order is accepted.
		assertTrue(log.contains("Parameter : RequestID=2&ManagerPassword=0001") || log.contains("Parameter : ManagerPassword=0001&RequestID=2"), log);
		assertTrue(log.contains("Error     : not match manager password"), log);
	}

	@Test
	void unknownRequestIsRefused() throws Exception {
		server.start();
		assertRefused(server.call("RequestID", "23"), "unknown RequestID(23)");
		// A missing RequestID is reported with empty parentheses.
		assertRefused(server.call("ConnectionName", "x"), "unknown RequestID()");
	}

	@Test
	void changeManagerPasswordSavesTheNewOne() throws Exception {
		server.start().login();
		// This refusal is capitalised differently from request 2's and is compared exactly.
		assertRefused(server.call("RequestID", "3", "OldManagerPassword", "9999", "NewManagerPassword", "1234"), "Not Match Manager Password");
		assertEquals("OK", server.call("RequestID", "3", "OldManagerPassword", "0000", "NewManagerPassword", "1234").body);
		assertTrue(server.read("RexDataServer.properties").contains("ManagerPassword=1234"));

		server.newSession();
		// The old password no longer logs in once the new one is saved.
		assertTrue(server.login().failed);
		assertEquals("OK", server.call("RequestID", "2", "ManagerPassword", "1234").body);
	}

	@Test
	void shippedLicenseIsRefused() throws Exception {
		String body = server.start().call("RequestID", "4").body;
		assertTrue(body.contains("<status use='0'><![CDATA[no license]]></status>"), body);
	}

	@Test
	void licenseOutOfItsDatesIsRefused() throws Exception {
		// Both dates lie in the past, so the license is expired but its customer is still
		// reported.
		server.append("License.properties", "LicenseNo=L-1", "Customer=Some Co", "IssueDate=2020-01-01", "ExpireDate=2021-12-31").start();
		String body = server.call("RequestID", "4").body;
		assertTrue(body.contains("<status use='0'><![CDATA[license expired]]></status>"), body);
		assertTrue(body.contains("<value><![CDATA[Some Co]]></value>"), body);

		// a past date with a one-digit month, whose text sorts after today's
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// min(..., 9) keeps the month to one digit and day 1 never falls after yesterday; for a
		// month of 3 the text year-3-1 sorts after year-03-xx because '3' is greater than '0'.
		server.append("License.properties", "ExpireDate=" + yesterday.getYear() + "-" + Math.min(yesterday.getMonthValue(), 9) + "-1");
		server.login();
		// The license file is only reread after request 13, which needs the manager login made
		// just before.
		server.call("RequestID", "13");
		assertTrue(server.call("RequestID", "4").body.contains("<status use='0'><![CDATA[license expired]]></status>"));

		server.append("License.properties", "IssueDate=2999-01-01", "ExpireDate=2999-12-31");
		server.call("RequestID", "13");
		assertTrue(server.call("RequestID", "4").body.contains("<status use='0'><![CDATA[license not yet valid]]></status>"));

		// Month 13 and day 45 do not parse, giving the third status.
		server.append("License.properties", "IssueDate=2020-13-45");
		server.call("RequestID", "13");
		assertTrue(server.call("RequestID", "4").body.contains("<status use='0'><![CDATA[invalid license date]]></status>"));
	}

	@Test
	void sourceListAndSourceParameters() throws Exception {
		server.start().login();
		assertEquals("PostgreSQL[;]MariaDB[;]", server.call("RequestID", "5").body);
		String body = server.call("RequestID", "6", "SourceType", "MariaDB").body;
		// Only the start is checked, since the MariaDB parameter list goes on past the URL.
		assertTrue(body.startsWith("Driver[,]org.mariadb.jdbc.Driver[;]URL[,]jdbc:mariadb://localhost"), body);
		assertRefused(server.call("RequestID", "6", "SourceType", "Oracle"), "can't find Data Source(Oracle)");
	}

	@Test
	void addConnectionSavesItAndListsIt() throws Exception {
		server.start().login();
		assertEquals("OK", addConnection("sales", "PostgreSQL").body);
		assertEquals("OK", addConnection("hr", "MariaDB").body);
		// Fields are joined with [,] and connections with [;], in the order they were added.
		assertEquals("sales[,]PostgreSQL[,]UTF-8[,]|@|[,]|^|[,]|[;]hr[,]MariaDB[,]UTF-8[,]|@|[,]|^|[,]|[;]",
			server.call("RequestID", "7").body);
		assertEquals(PG_PARAMETERS, server.call("RequestID", "8", "ConnectionName", "hr").body);
		// The second connection is numbered 2 in the saved file.
		assertTrue(server.read("DataConnection.properties").contains("DataConnection2.Name=hr"));
		server.call("RequestID", "13");
		// After the forced reread the listing is the same, so the saved file round-trips.
		assertEquals("sales[,]PostgreSQL[,]UTF-8[,]|@|[,]|^|[,]|[;]hr[,]MariaDB[,]UTF-8[,]|@|[,]|^|[,]|[;]",
			server.call("RequestID", "7").body);
		assertEquals(PG_PARAMETERS, server.call("RequestID", "8", "ConnectionName", "hr").body);

		// A duplicate name is refused even with a different source type.
		assertRefused(addConnection("sales", "MariaDB"), "already belong same named Data Connection");
		assertRefused(addConnection("other", "Oracle"), "can't find Data Source(Oracle)");
		// The refused add of "other" left nothing saved.
		assertRefused(server.call("RequestID", "8", "ConnectionName", "other"), "can't find Data Connection(other)");
	}

	@Test
	void updateVerifyAndDeleteConnection() throws Exception {
		server.start().login();
		addConnection("sales", "PostgreSQL");
		// Update replaces code page, splitters and parameters but keeps the source type.
		assertEquals("OK", server.call("RequestID", "11", "ConnectionName", "sales", "DataCodePage", "EUC-KR", "SplitDataSet", "D",
			"SplitRow", "R", "SplitCol", "C", "ConnectionParameterList", "URL[,]jdbc:postgresql://localhost/other[;]").body);
		assertEquals("sales[,]PostgreSQL[,]EUC-KR[,]D[,]R[,]C[;]", server.call("RequestID", "7").body);
		assertEquals("URL[,]jdbc:postgresql://localhost/other[;]", server.call("RequestID", "8", "ConnectionName", "sales").body);
		// Request 12 answers with type and code page on two lines; CRs are removed so either line
		// ending passes.
		assertEquals("PostgreSQL\nEUC-KR", server.call("RequestID", "12", "ConnectionName", "sales").body.trim().replace("\r", ""));

		assertEquals("OK", server.call("RequestID", "10", "ConnectionName", "sales").body);
		// An empty connection list is an empty body, not a refusal.
		assertEquals("", server.call("RequestID", "7").body);
		assertTrue(server.read("DataConnection.properties").contains("DataConnectionCount=0"));
		assertRefused(server.call("RequestID", "10", "ConnectionName", "sales"), "can't find Data Connection(sales)");
		assertRefused(server.call("RequestID", "11", "ConnectionName", "sales"), "can't find Data Connection(sales)");
		assertRefused(server.call("RequestID", "12", "ConnectionName", "sales"), "can't find Data Connection(sales)");
	}

	@Test
	void loadPropertiesForceRereadsEditedFiles() throws Exception {
		server.start().login();
		assertEquals("", server.call("RequestID", "7").body);
		server.append("RexDataServer.properties", "Version=9.9.9.9", "ManagerPassword=4321", "LogType=File",
			"LogPath=" + tempDir.toString().replace('\\', '/'));
		server.append("DataConnection.properties", "DataConnectionCount=1", "DataConnection1.Name=edited", "DataConnection1.DataSourceType=MariaDB");
		// Files edited on disk are not seen until request 13.
		assertEquals("", server.call("RequestID", "7").body);

		assertEquals("OK", server.call("RequestID", "13").body);
		assertEquals("9.9.9.9", server.call("RequestID", "1").body);
		assertTrue(Files.readString(tempDir.resolve("DataServer.log")).contains("Request   : Show Version"));
		// A connection with no code page or splitters lists them as empty fields.
		assertEquals("edited[,]MariaDB[,][,][,][,][;]", server.call("RequestID", "7").body);
		server.newSession();
		// The password read from the edited file is now the one that logs in.
		assertEquals("OK", server.call("RequestID", "2", "ManagerPassword", "4321").body);
	}
}
