package Zalrino.DataServer;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The webapp as web.xml joins it, in embedded Jetty on a free port, over a temporary copy of the
 * shipped properties folder; calls it over HTTP with one session (cookies) until newSession().
 */
class TestServer implements AutoCloseable {
	static final String WEBAPP = "src/main/webapp";

	final Path conf;
	private final Server server = new Server();
	private HttpClient client;

	/** A server's answer: its body, its Content-Type, and whether it said RexServer-Result: $FAIL. */
	static final class Reply {
		final String body;
		final String type;
		final boolean failed;

		Reply(HttpResponse<String> response) {
			body = response.body();
			type = response.headers().firstValue("Content-Type").orElse("");
			failed = "$FAIL".equals(response.headers().firstValue("RexServer-Result").orElse(""));
		}
	}

	TestServer(Path tempDir) throws Exception {
		conf = tempDir.resolve("conf");
		Files.createDirectories(conf);
		try (Stream<Path> files = Files.list(Path.of(WEBAPP, "WEB-INF/Zalrino/conf"))) {
			for (Path file : (Iterable<Path>) files::iterator) Files.copy(file, conf.resolve(file.getFileName()));
		}
		newSession();
	}

	/** Appends lines to a properties file of the copy; a key given again overrides the earlier one. */
	TestServer append(String file, String... lines) throws Exception {
		Files.writeString(conf.resolve(file), "\n" + String.join("\n", lines) + "\n", StandardOpenOption.APPEND);
		return this;
	}

	String read(String file) throws Exception {
		return Files.readString(conf.resolve(file));
	}

	TestServer start() throws Exception {
		System.setProperty("zalrino.properties.dir", conf.toString());
		ServerConnector connector = new ServerConnector(server);
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(WEBAPP, "/");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		return this;
	}

	void newSession() {
		client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	/** POSTs the parameters, given as name, value, name, value ... */
	Reply call(String... parameters) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < parameters.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(parameters[i]).append('=')
				.append(URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
		}
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/DataServer"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		return new Reply(client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)));
	}

	Reply login() throws Exception {
		return call("RequestID", "2", "ManagerPassword", "0000");
	}

	@Override
	public void close() throws Exception {
		server.stop();
	}
}
