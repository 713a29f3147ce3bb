package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import wdserver.DocumentServer;

/** Starts the document server replacement in-process on a free port and runs jobs as the host runner does. */
abstract class JobTestBase {

	protected DocumentServer server;

	protected final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

	/** The exit code of the last job run. */
	protected int exitCode;

	@BeforeEach
	void startServer() throws Exception {
		startServer(seed());
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	protected void startServer(JsonObject seed) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new DocumentServer(0, seed, new PrintStream(serverLog, true, "UTF-8"));
	}

	protected static JsonObject seed() throws Exception {
		try (Reader reader = Files.newBufferedReader(Paths.get("stubs/wdserver-seed.json"))) {
			return Json.createReader(reader).readObject();
		}
	}

	/** A job's connection keys: the server, as its admin. */
	protected Properties connectionJob() {
		Properties job = new Properties();
		job.setProperty("connection.host", "localhost");
		job.setProperty("connection.port", String.valueOf(server.getPort()));
		job.setProperty("connection.admin", "admin");
		job.setProperty("connection.password", "secret");
		return job;
	}

	/** Runs a job of key=value lines against the server as its admin; files are taken from example/. */
	protected String run(String... lines) {
		Properties job = connectionJob();
		for (String line : lines) {
			String[] pair = line.split("=", 2);
			job.setProperty(pair[0], pair[1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exitCode = HostRunner.run(job, Paths.get("example"), new PrintStream(out, true));
		return out.toString();
	}
}
