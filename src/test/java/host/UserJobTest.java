/*
 * Runs the user trigger through the domain connection, checks that a saved user is created and
 * then renamed on the server with the expected fields, that the renamed user can then list the
 * libraries, and that sysadmin or disabled users send no set_user request.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellavan.document.client.UserSyncClient;

import org.junit.jupiter.api.Test;

/** The user trigger propagates saved users to the domain connection's server. */
class UserJobTest extends JobTestBase {

	private static final String DOMAIN = "connection.type=wellavan-document-domain-connection";

	@Test
	void savedUserIsCreatedThenRenamedAndCanUseTheLibrary() {
		// Only attributes whose name starts with the WELLAVAN_DOCUMENT_CRITERE_START_WITH prefix
		// are sent; atr_nickname lacks it and must be left out.
		String department = "user.atr_" + UserSyncClient.WELLAVAN_DOCUMENT_CRITERE_START_WITH + "department=Accounting";
		assertEquals("saved user mdupont\n", run("job=user", DOMAIN, "user.login=mdupont", "user.firstname=Marie",
				"user.lastname=Dupont", "user.address1=1 rue de la Paix", "user.address2=Building B", department,
				"user.atr_nickname=Marie"));
		String created = serverLog.toString();
		assertTrue(created.contains("login=mdupont"), created);
		assertTrue(created.contains("firstname=Marie"));
		// The two address lines are joined by CR LF, which the log shows as the four characters
		// \r\n, under the key "adress".
		assertTrue(created.contains("adress=1 rue de la Paix\\r\\nBuilding B"));
		assertTrue(created.contains(" " + UserSyncClient.WELLAVAN_DOCUMENT_CRITERE_START_WITH + "department=Accounting"));
		assertFalse(created.contains("nickname"));

		// oldlogin names the user to rename; the request must carry the old login and the new one.
		run("job=user", DOMAIN, "user.oldlogin=mdupont", "user.login=marie.dupont", "user.lastname=Dupont");
		// Cutting off the first run's log leaves only the rename's lines.
		String renamed = serverLog.toString().substring(created.length());
		assertTrue(renamed.contains("newlogin=marie.dupont"), renamed);
		assertTrue(renamed.contains("login=mdupont"));

		// "as" runs the selector as the renamed user, who must see the same two libraries.
		assertEquals("1 | Archives | Company archives | browsable=false | checkbox=shown\n"
				+ "2 | Contracts | Signed contracts | browsable=false | checkbox=shown\n",
				run("job=selector", "connector=CreateElement", "selector=fldLibrarySelector", "as=marie.dupont"));
		assertTrue(serverLog.toString().contains("geduser=marie.dupont"));
	}

	@Test
	void sysadminAndDisabledUsersAreNotSent() {
		// Neither run's printed output is checked; the only check is that no set_user reached the
		// server.
		run("job=user", DOMAIN, "user.login=root", "user.sysadmin=true");
		run("job=user", DOMAIN, "user.login=gone", "user.enable=false");
		assertFalse(serverLog.toString().contains("set_user"), serverLog.toString());
	}
}
