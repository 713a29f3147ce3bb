/*
 * Runs the CreateElement and CreateFile service connectors against the in-process server and
 * checks both their printed results and the requests recorded in the server log: path creation and
 * reuse, each way to give the name and parent, uploads with mapped metadata, and the error for
 * each missing setting.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FilenameFilter;

import org.junit.jupiter.api.Test;

/** The create-element and file service connectors. */
class ServiceJobsTest extends JobTestBase {

	private static final String ELEMENT = "connector=CreateElement";

	private static final String FILE = "connector=CreateFile";

	/**
	 * The log grows across every run of one test, so counts in it cover all earlier runs too.
	 */
	private String serverLines() {
		return serverLog.toString();
	}

	@Test
	void createsTheNamedElementUnderAPathMadeOnTheWay() {
		// ${number} and ${customer} are filled from the field.* values, giving the name "Invoice
		// 42" and the path Customers/ACME/2026.
		String out = run("job=service", ELEMENT, "setting.fldLibrarySelector=1", "setting.fldElementNameValue=Invoice ${number}",
				"setting.fldParentElementChoices=fromValue", "setting.fldParentElementValue=Customers/${customer}/2026",
				"field.customer=ACME", "field.number=42");

		assertEquals("elementId=5\nelement=5|Invoice 42\n", out);
		// The server answers each add_item with the new idi and level: 2026 becomes folder 4 at
		// level 10 under ACME (3), and Invoice 42 becomes 5 at level 4 under it.
		assertTrue(serverLines().contains("add_item owner_idi=3 item=2026 -> {\"idi\":4,\"level\":10}"), serverLines());
		assertTrue(serverLines().contains("add_item owner_idi=4 item=Invoice 42 -> {\"idi\":5,\"level\":4}"));
	}

	@Test
	void pathIsFoundAgainRatherThanMadeTwice() {
		String[] job = { "job=service", ELEMENT, "setting.fldLibrarySelector=1", "setting.fldElementNameValue=Invoice 42",
				"setting.fldParentElementChoices=fromValue", "setting.fldParentElementValue=Customers/ACME" };
		// Customers is 2, ACME 3 and the element 4; the second run must report the same 4.
		assertEquals("elementId=4\nelement=4|Invoice 42\n", run(job));
		assertEquals("elementId=4\nelement=4|Invoice 42\n", run(job));
		// Three add_item calls over both runs, Customers, ACME and Invoice 42, so neither the path
		// nor the element is made again.
		assertEquals(3, serverLines().split("add_item").length - 1);
	}

	@Test
	void eachParentChoiceAndTheNameFromAField() {
		String root = "setting.fldParentElementChoices=fromRootElement";
		// fromRootElement puts Customers straight under the library root, where it gets id 2.
		assertEquals("elementId=2\nelement=2|Customers\n",
				run("job=service", ELEMENT, "setting.fldLibrarySelector=1", "setting.fldElementNameValue=Customers", root));
		assertEquals("elementId=3\nelement=3|ACME\n", run("job=service", ELEMENT, "setting.fldLibrarySelector=1",
				"setting.fldElementNameValue=ACME", "setting.fldParentElementChoices=fromLocation",
				"setting.fldParentElementSelector=2|Customers"));
		// fromField reads the name from the "customer" field and the parent id from the "parent"
		// field, so Globex becomes 4 under folder 2.
		assertEquals("elementId=4\nelement=4|Globex\n", run("job=service", ELEMENT, "setting.fldLibrarySelector=1",
				"setting.fldElementNameChoices=fromField", "setting.fldElementNameField=customer", "field.customer=Globex",
				"setting.fldParentElementChoices=fromField", "setting.fldParentElementField=parent", "field.parent=2"));
		assertTrue(serverLines().contains("add_item owner_idi=2 item=Globex"));
	}

	@Test
	void emptyNameNoParentChoiceAndATooDeepPathEndInTheirErrors() {
		// Without any name setting the run stops with this message and exit code 1.
		assertEquals("error: The name of the element to create is empty.\n",
				run("job=service", ELEMENT, "setting.fldLibrarySelector=1"));
		assertEquals(1, exitCode);
		// An empty parent choice leaves no way to find the parent.
		assertEquals("error: No parent is given for the element to create.\n", run("job=service", ELEMENT,
				"setting.fldLibrarySelector=1", "setting.fldElementNameValue=X", "setting.fldParentElementChoices="));
		// The four-part path runs past the levels that library 2 allows, so nothing past that
		// check is created.
		assertEquals("error: The path is deeper than the library's levels allow.\n", run("job=service", ELEMENT,
				"setting.fldLibrarySelector=2", "setting.fldElementNameValue=X", "setting.fldParentElementChoices=fromValue",
				"setting.fldParentElementValue=Clients/Contract 7/Annex/Signed"));
		// Three logouts for the three failed runs: each run logs out even when it fails.
		assertEquals(3, serverLines().split("logout").length - 1, "each failed run logs out");
	}

	@Test
	void uploadsTheAttachmentAndSetsItsMappedMetadata() {
		File temp = new File(System.getProperty("java.io.tmpdir"));
		FilenameFilter copies = (folder, name) -> name.startsWith("moovappsdocument");
		// Counts the temporary files starting with "moovappsdocument" before the run; the same
		// count afterwards means the run removed the copy of its attachment.
		int copiesBefore = temp.list(copies).length;
		// invoice-mapping.xml maps the fields to metadata; type.* marks received as a date and
		// amount as a number.
		String out = run("job=service", FILE, "setting.fldLibrarySelector=1", "setting.fldAttachment=documents",
				"setting.fldParentElementChoices=fromValue", "setting.fldParentElementValue=Customers/${customer}/2026",
				"setting.fldResourceDefinitionPropertiesMappingComponent=invoice-mapping.xml", "field.customer=ACME",
				"field.received=2026-12-01", "type.received=date", "field.amount=1250.00", "type.amount=number",
				"attachment.documents=invoice.txt");

		// One file gives both the single fileId and file results and the list forms.
		assertEquals("fileId=5\nfile=5|invoice.txt\nfilesIds=[5]\nfiles=[5|invoice.txt]\n", out);
		// The 24-byte invoice.txt goes into folder 4, and the server answers with the new file's
		// idi 5.
		assertTrue(serverLines().contains("folder_idi=4 file=invoice.txt (24 bytes) -> {\"files_received\":[{\"idi\":5}]}"));
		// Each mapped metadatum is set on file 5 by name and section: the date as 2026-12-01,
		// Author from the customer field, and Amount with its two decimals kept.
		assertTrue(serverLines().contains("name=Received section=General value=2026-12-01 idi=5"), serverLines());
		assertTrue(serverLines().contains("name=Author section=General value=ACME idi=5"));
		assertTrue(serverLines().contains("name=Amount section=Invoice value=1250.00 idi=5"));
		assertEquals(copiesBefore, temp.list(copies).length, "the attachment's temporary copy is left behind");
	}

	@Test
	void uploadsEveryAttachmentIntoATab() {
		// Creates the tab Scans as 5 under folder 4, so its selector key is "4-5".
		run("job=service", ELEMENT, "setting.fldLibrarySelector=1", "setting.fldElementNameValue=Scans",
				"setting.fldParentElementChoices=fromValue", "setting.fldParentElementValue=Customers/ACME/2026");

		// Two comma-separated attachments both go to the tab given by the selector.
		String out = run("job=service", FILE, "setting.fldLibrarySelector=1", "setting.fldAttachment=documents",
				"setting.fldParentElementSelector=4-5|Scans", "attachment.documents=invoice.txt,invoice-mapping.xml");

		// With two files only the list forms are printed, in upload order.
		assertEquals("filesIds=[6, 7]\nfiles=[6|invoice.txt, 7|invoice-mapping.xml]\n", out);
		// tab_idi=5 appears once for each of the two uploads.
		assertEquals(2, serverLines().split("tab_idi=5").length - 1, serverLines());
	}

	@Test
	void noAttachmentAndNoParentChoiceEndInTheirErrors() {
		// The attachment field is named but no attachment.documents key gives it files.
		assertEquals("error: There is no attachment to send.\n", run("job=service", FILE, "setting.fldLibrarySelector=1",
				"setting.fldAttachment=documents", "setting.fldParentElementSelector=1"));
		assertEquals("error: No parent folder is given for the files to create.\n", run("job=service", FILE,
				"setting.fldLibrarySelector=1", "setting.fldParentElementChoices=", "attachment.documents=invoice.txt"));
		// Only the last run's exit code is checked, since exitCode holds the last run's code.
		assertEquals(1, exitCode);
	}
}
