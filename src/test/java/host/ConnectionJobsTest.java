/*
 * Runs the connection job against the in-process server for both the library and the domain
 * connection types, and checks the two-line validity report and the exit code.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.json.Json;

import org.junit.jupiter.api.Test;

/** The connection checks. */
class ConnectionJobsTest extends JobTestBase {

	/**
	 * run appends this key to the admin's host, port and password keys.
	 */
	private static final String LIBRARY = "connection.type=wellavan-document-ged-connection";

	@Test
	void libraryConnectionIsValidForTheSeededAdmin() {
		assertEquals("valid: true\nConnection to the Wellavan Document library server succeeded.\n",
				run("job=connection", LIBRARY));
		assertEquals(0, exitCode);
	}

	@Test
	void domainConnectionIsValidForTheSeededAdmin() {
		assertEquals("valid: true\nConnection to the Wellavan Document domain server succeeded.\n",
				run("job=connection", "connection.type=wellavan-document-domain-connection"));
	}

	@Test
	void serverAtVersion2563OrLowerGetsTheHashedPassword() throws Exception {
		startServer(Json.createObjectBuilder(seed()).add("version", "2.5.6.3").build());
		assertEquals("valid: true\nConnection to the Wellavan Document library server succeeded.\n",
				run("job=connection", LIBRARY));
	}

	@Test
	void wrongPasswordOrNoServerFails() {
		String failed = "valid: false\nConnection to the Wellavan Document library server failed.\n";
		// run sets keys in order, so this password replaces the seeded "secret"; the failure must
		// also give exit code 1.
		assertEquals(failed, run("job=connection", LIBRARY, "connection.password=wrong"));
		assertEquals(1, exitCode);

		// With no server at all, the report is the same failure text, with no message of its own.
		server.stop();
		assertEquals(failed, run("job=connection", LIBRARY));
	}
}
