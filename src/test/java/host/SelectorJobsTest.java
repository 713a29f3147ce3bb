/*
 * Checks the library selector and the item selector against a small tree built through the service
 * jobs: what each line shows, which items can be browsed and when the checkbox for picking an item
 * is hidden.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.axemble.vdp.resource.domain.Resource;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.ui.core.document.GenericDocument;
import com.axemble.vdp.ui.framework.composites.base.models.views.ViewModelItem;
import com.axemble.vdp.ui.framework.document.AbstractField;
import com.wellavan.document.selectors.ItemSelectorViewProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The library and item selectors. */
class SelectorJobsTest extends JobTestBase {

	/** Makes Customers(2)/ACME(3)/2026(4), the tab Invoice 42 (4-5) and the document invoice.txt (6) in folder 4. */
	@BeforeEach
	void makeTree() {
		// fromValue makes each missing folder of the path on the way, and the new element goes
		// under the last one.
		run("job=service", "connector=CreateElement", "setting.fldLibrarySelector=1", "setting.fldElementNameValue=Invoice 42",
				"setting.fldParentElementChoices=fromValue", "setting.fldParentElementValue=Customers/ACME/2026");
		// The parent is picked as a selector value "key|label", and attachment.documents names a
		// file from example/.
		run("job=service", "connector=CreateFile", "setting.fldLibrarySelector=1", "setting.fldAttachment=documents",
				"setting.fldParentElementSelector=4|2026", "attachment.documents=invoice.txt");
		// Only the second run's exit code is checked, since exitCode holds the last run's code.
		assertEquals(0, exitCode);
	}

	@Test
	void librarySelectorListsTheLibraries() {
		// Each line is key | label | description | browsable | checkbox; libraries can be picked
		// but not opened.
		assertEquals("1 | Archives | Company archives | browsable=false | checkbox=shown\n"
				+ "2 | Contracts | Signed contracts | browsable=false | checkbox=shown\n",
				run("job=selector", "connector=CreateElement", "selector=fldLibrarySelector"));
	}

	@Test
	void parentSelectorBrowsesFoldersOnlyDownToTheTab() {
		// browse=2,3,4 opens each key in turn, each listing after a "-- browse" line; items have a
		// null description, and the tab 4-5 can be opened but not picked, while document 6 in
		// folder 4 is not listed at all.
		assertEquals("root: 1|Archives\n"
				+ "2 | Customers | null | browsable=true | checkbox=shown\n-- browse 2\n"
				+ "3 | ACME | null | browsable=true | checkbox=shown\n-- browse 3\n"
				+ "4 | 2026 | null | browsable=true | checkbox=shown\n-- browse 4\n"
				+ "4-5 | Invoice 42 | null | browsable=true | checkbox=hidden\n",
				run("job=selector", "connector=CreateFile", "setting.fldLibrarySelector=1",
						"selector=fldParentElementSelector", "browse=2,3,4"));
	}

	@Test
	void selectorWithoutLibraryReportsIt() {
		// Without a library there is nothing to browse, so the job must say so and end with exit
		// code 1.
		String out = run("job=selector", "connector=CreateFile", "selector=fldParentElementSelector");
		assertTrue(out.contains("Missing library"), out);
		assertEquals(1, exitCode);
	}

	@Test
	void documentsModeListsTheFolderDocumentsToo() {
		// Opened directly with no parameters besides those browseFolder4 adds, the provider also
		// lists document 6, which cannot be opened; both checkboxes stay hidden.
		Map<String, String> lines = browseFolder4(new HashMap<>());
		assertEquals("Invoice 42 | browsable=true | checkbox=hidden", lines.get("4-5"));
		assertEquals("invoice.txt | browsable=false | checkbox=hidden", lines.get("6"));
	}

	@Test
	void selectLastKeepsTheCheckboxOnTheLastLevelOnly() {
		// A mutable copy is needed because browseFolder4 adds entries and Map.of gives an
		// immutable map; with selectLast both items on the last level keep their checkbox.
		Map<String, Object> parameters = new HashMap<>(Map.of("selectLast", "TRUE"));
		Map<String, String> lines = browseFolder4(parameters);
		assertEquals("Invoice 42 | browsable=true | checkbox=shown", lines.get("4-5"));
		assertEquals("invoice.txt | browsable=false | checkbox=shown", lines.get("6"));
	}

	/** Opens the item selector of library 1 with the parameters, browses folder 4 and returns its lines by key. */
	private Map<String, String> browseFolder4(Map<String, Object> parameters) {
		Properties job = connectionJob();
		// The provider gets the connection from a field named fldConnection of the document passed
		// as CURRENT_DOCUMENT, so a resource carrying it is wrapped in a document.
		Resource edited = new Resource(new ResourceDefinition("uri://test"));
		edited.setValue("fldConnection", new Descriptor().connection("wellavan-document-ged-connection", job));
		GenericDocument document = new GenericDocument();
		document.addField("fldConnection", new AbstractField("fldConnection", edited));
		parameters.put("libraryId", "1");
		parameters.put("CURRENT_DOCUMENT", document);
		IContext sysadmin = new Host.Portal(List.of()).getSysadminContext();
		// The navigation carries the parameters and a sysadmin context; the second constructor
		// argument is left null.
		ItemSelectorViewProvider provider = new ItemSelectorViewProvider(new Host.Navigation(parameters, sysadmin), null);
		// The calls keep the order init, browse, beforeFetch, and only then getObjects and
		// fetchLine.
		provider.init();
		provider.browse(new ExternalElement("4", "2026", null));
		provider.beforeFetch();
		// A TreeMap sorts the lines by key, so the assertions can look them up by "4-5" and "6".
		Map<String, String> lines = new TreeMap<>();
		for (ExternalElement element : provider.getObjects()) {
			ViewModelItem line = provider.fetchLine(element);
			lines.put(element.getKey(), line.getValue("label") + " | browsable=" + line.isBrowsable() + " | checkbox="
					+ (line.isButtonHidden("checkbox") ? "hidden" : "shown"));
		}
		return lines;
	}
}
