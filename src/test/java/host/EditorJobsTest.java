/*
 * Opens the CreateElement and CreateFile editors through the editor job and directly, checks which
 * fields each shows or hides before and after setting changes, and checks that the metadata
 * mapping provider lists library 1's metadata with their data types.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.axemble.vdoc.sdk.connectors.BaseServiceConnectorEditor;
import com.axemble.vdoc.sdk.interfaces.IMappingStructure;
import com.wellavan.document.bean.metadata.MetadataMappingConfigurationBean;
import com.wellavan.document.connectors.ui.providers.mapping.MetadataMappingProvider;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The connector editors and the metadata mapping provider. */
class EditorJobsTest extends JobTestBase {

	@Test
	void metadataMappingProviderListsTheLibraryMetadata() {
		Descriptor descriptor = new Descriptor();
		Properties job = connectionJob();
		// The provider needs both the library connection built from the job's keys and the id of
		// the library whose metadata it lists.
		MetadataMappingConfigurationBean bean = new MetadataMappingConfigurationBean()
				.setConnectionDefinition((Host.Connection) descriptor.connection("wellavan-document-ged-connection", job))
				.setLibraryId(1);

		List<IMappingStructure> values = new MetadataMappingProvider(bean).getValues();

		assertEquals(3, values.size());
		// Labels join section and name with " / ", and index 1 is the second of the three
		// metadata, "Received" in the "General" section.
		assertEquals("General / Received", values.get(1).getLabel());
		assertEquals("Date", values.get(1).getDataType());
		// The parameters hold the section and the name separately, which is how a mapped value
		// finds its metadata again.
		assertEquals(Map.of("section", "General", "name", "Received"), values.get(1).getParameters());
		assertEquals("Decimal", values.get(2).getDataType());
	}

	@Test
	void createElementEditorShowsTheChosenEntriesThenSwitchesThem() {
		// The "change" key applies its ";"-separated field=value pairs after the first report, and
		// the job prints the field states again after a "--" line.
		String out = run("job=editor", "connector=CreateElement", "setting.fldLibrarySelector=1",
				"setting.fldParentElementChoices=fromLocation", "change=fldElementNameChoices=fromField;fldParentElementChoices=fromRootElement");

		// First the name is read from a value and the parent from a selector; after the change,
		// the name's value field gives way to its field entry, and the root choice hides all three
		// parent inputs.
		assertEquals("fldLibrarySelector: shown\nfldElementNameChoices: shown\nfldElementNameValue: shown\n"
				+ "fldElementNameField: hidden\nfldParentElementChoices: shown\nfldParentElementSelector: shown\n"
				+ "fldParentElementValue: hidden\nfldParentElementField: hidden\n"
				+ "-- after fldElementNameChoices=fromField;fldParentElementChoices=fromRootElement\n"
				+ "fldLibrarySelector: shown\nfldElementNameChoices: shown\nfldElementNameValue: hidden\n"
				+ "fldElementNameField: shown\nfldParentElementChoices: shown\nfldParentElementSelector: hidden\n"
				+ "fldParentElementValue: hidden\nfldParentElementField: hidden\n", out);
	}

	@Test
	void changingTheLibraryClearsTheParentAndNoLibraryHidesAllButItsSelector() throws Exception {
		// The job is built by hand so the editor can be opened and its fields set directly rather
		// than through a job run.
		Properties job = new Properties();
		job.setProperty("setting.fldLibrarySelector", "1");
		job.setProperty("setting.fldParentElementChoices", "fromLocation");
		// Selector values are written as "key|label", here folder 4 named 2026.
		job.setProperty("setting.fldParentElementSelector", "4|2026");
		Descriptor descriptor = new Descriptor();
		BaseServiceConnectorEditor editor = descriptor.openEditor(descriptor.connector("CreateElement"), job,
				descriptor.connection("wellavan-document-ged-connection", job), Paths.get("example"));
		assertNotNull(editor.getResource().getValue("fldParentElementSelector"));

		// Clearing the library through the document's field must also clear the parent selector,
		// since a parent from another library would not belong there.
		editor.getDocument().getAbstractFieldByName("fldLibrarySelector").setValue(null);

		assertNull(editor.getResource().getValue("fldParentElementSelector"));
		String out = run("job=editor", "connector=CreateElement");
		assertTrue(out.startsWith("fldLibrarySelector: shown\n"));
		// The output ends with a newline after the last "hidden", so split keeps that trailing
		// piece and length - 1 counts exactly seven hidden fields besides the library selector.
		assertEquals(7, out.split("hidden").length - 1);
	}

	@Test
	void createFileEditorMapsToTheLibraryMetadataAndHidesTheMappingWithoutAny() {
		// type.received marks the "received" source field as a date; no library is set at the
		// start, so only the library selector and the attachment show.
		String out = run("job=editor", "connector=CreateFile", "field.received=2026-12-01", "type.received=date",
				"change=fldLibrarySelector=1;fldLibrarySelector=2");

		// After library 2 is chosen, the parent inputs appear but the mapping component stays
		// hidden.
		assertEquals("fldLibrarySelector: shown\nfldAttachment: shown\nfldParentElementChoices: hidden\n"
				+ "fldParentElementSelector: hidden\nfldParentElementValue: hidden\nfldParentElementField: hidden\n"
				+ "fldResourceDefinitionPropertiesMappingComponent: hidden\n"
				+ "-- after fldLibrarySelector=1;fldLibrarySelector=2\n"
				+ "fldLibrarySelector: shown\nfldAttachment: shown\nfldParentElementChoices: shown\n"
				+ "fldParentElementSelector: shown\nfldParentElementValue: hidden\nfldParentElementField: hidden\n"
				+ "fldResourceDefinitionPropertiesMappingComponent: hidden\n", out);

		// With library 1 the mapping component shows each target as label (data type)
		// {parameters}, the same three structures the provider test lists.
		assertTrue(run("job=editor", "connector=CreateFile", "setting.fldLibrarySelector=1").contains(
				"fldResourceDefinitionPropertiesMappingComponent: shown\n"
						+ "  target: General / Author (String) {section=General, name=Author}\n"
						+ "  target: General / Received (Date) {section=General, name=Received}\n"
						+ "  target: Invoice / Amount (Decimal) {section=Invoice, name=Amount}\n"));
	}
}
