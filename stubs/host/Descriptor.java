/*
 * Stand-in for the host platform's reading of the plug-in descriptor
 * (src/main/resources/wellavan-document-plugin.xml): the registered classes, the typed connection
 * definitions, a connector's saved settings and the editor form built from its settings section.
 */
package host;

import com.axemble.studio.expressions.components.MappingComponent;
import com.axemble.vdoc.sdk.connectors.BaseServiceConnectorEditor;
import com.axemble.vdoc.sdk.document.fields.SelectorField;
import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.axemble.vdp.resource.domain.Resource;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.ui.core.document.GenericDocument;
import com.axemble.vdp.ui.framework.document.AbstractField;
import com.axemble.vdp.ui.framework.widgets.CtlSection;
import com.axemble.vdp.ui.framework.widgets.CtlSheet;
import com.axemble.vdp.workflow.domain.Workflow;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Descriptor {

	/** The plug-in descriptor, in src/main/resources. */
	public static final String RESOURCE = "/wellavan-document-plugin.xml";

	private final Element root;

	public Descriptor() {
		try (InputStream in = Descriptor.class.getResourceAsStream(RESOURCE)) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new SDKException(e);
		}
	}

	/** The element of that tag whose name attribute is given; null for none. */
	public Element find(Element parent, String tag, String name) {
		for (Element element : children(parent, tag)) {
			if (element.getAttribute("name").equals(name)) {
				return element;
			}
		}
		return null;
	}

	/** The elements of that tag below the parent (the descriptor's root for null). */
	public List<Element> children(Element parent, String tag) {
		NodeList nodes = (parent == null ? root : parent).getElementsByTagName(tag);
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	public Element connector(String name) {
		Element connector = find(null, "connector", name);
		if (connector == null) {
			throw new SDKException("No connector " + name + " in the descriptor");
		}
		return connector;
	}

	/** The class registered for the trigger of that object. */
	public String trigger(String object) {
		for (Element trigger : children(null, "trigger")) {
			if (trigger.getAttribute("object").equals(object)) {
				return trigger.getAttribute("class");
			}
		}
		throw new SDKException("No " + object + " trigger in the descriptor");
	}

	/** The connection definition of that type, from the job's connection.<field> keys. */
	public Host.Connection<Object> connection(String type, Properties job) {
		Element connection = find(null, "connection", type);
		if (connection == null) {
			throw new SDKException("No connection type " + type + " in the descriptor");
		}
		Map<String, Object> values = new LinkedHashMap<>();
		for (Element field : children(connection, "field")) {
			String raw = job.getProperty("connection." + field.getAttribute("name"), field.getAttribute("default"));
			Object value = raw.isEmpty() ? null : raw;
			if ("integer".equals(field.getAttribute("type"))) {
				value = raw.isEmpty() ? null : Integer.valueOf(raw);
			} else if ("boolean".equals(field.getAttribute("type"))) {
				value = Boolean.valueOf(raw);
			}
			values.put(field.getAttribute("name"), value);
		}
		return new Host.Connection<>(type, connection.getAttribute("class"), values);
	}

	/** The running process's resource: field.<name> values typed by type.<name>, attachment.<field> files. */
	public Resource process(Properties job, Path base) throws Exception {
		Resource resource = new Resource(new ResourceDefinition("uri://vdoc/workflow/process"));
		for (String key : job.stringPropertyNames()) {
			String raw = job.getProperty(key);
			if (key.startsWith("field.")) {
				String name = key.substring("field.".length());
				String type = job.getProperty("type." + name, "text");
				Object value = raw;
				if ("date".equals(type)) {
					value = new SimpleDateFormat("yyyy-MM-dd").parse(raw);
				} else if ("number".equals(type)) {
					value = new BigDecimal(raw);
				} else if ("boolean".equals(type)) {
					value = Boolean.valueOf(raw);
				}
				resource.getDefinition().addProperty(name);
				resource.setValue(name, value);
			} else if (key.startsWith("attachment.")) {
				String name = key.substring("attachment.".length());
				List<Host.Attachment> files = new ArrayList<>();
				for (String file : raw.split(",")) {
					files.add(new Host.Attachment(base.resolve(file.trim()).toFile()));
				}
				resource.getDefinition().addProperty(name);
				resource.setValue(name, files);
			}
		}
		return resource;
	}

	/** A settings value typed by its field: a property, an element (key|label), a mapping file's bytes, or text. */
	public Object typed(Element field, String raw, ResourceDefinition process, Path base) throws Exception {
		if (raw == null || raw.isEmpty()) {
			return null;
		}
		switch (field.getAttribute("type")) {
		case "property":
			ResourceDefinition.Property property = process.getProperty(raw);
			return property != null ? property : process.addProperty(raw);
		case "element":
			String[] parts = raw.split("\\|", 2);
			return new ExternalElement(parts[0], parts.length > 1 ? parts[1] : parts[0], null);
		case "mapping":
			return Files.readAllBytes(base.resolve(raw));
		default:
			return raw;
		}
	}

	/** The connector's saved settings: setting.<field> keys, else the field's default. */
	public Map<String, Object> settings(Element connector, Properties job, ResourceDefinition process, Path base) throws Exception {
		Map<String, Object> settings = new LinkedHashMap<>();
		for (Element field : children(connector, "field")) {
			String name = field.getAttribute("name");
			String raw = job.getProperty("setting." + name, field.getAttribute("default"));
			settings.put(name, typed(field, raw, process, base));
		}
		return settings;
	}

	/** Builds the connector's editor form, hands it to the registered editor and calls onAfterLoad. */
	public BaseServiceConnectorEditor openEditor(Element connector, Properties job, Host.Connection<?> connection, Path base)
			throws Exception {
		Resource process = process(job, base);
		Map<String, Object> settings = settings(connector, job, process.getDefinition(), base);
		Resource edited = new Resource(new ResourceDefinition("uri://vdoc/connector/" + connector.getAttribute("name")));
		GenericDocument document = new GenericDocument();
		CtlSheet sheet = new CtlSheet();
		BaseServiceConnectorEditor.ResourceController controller = new BaseServiceConnectorEditor.ResourceController();
		document.addField("fldConnection", new AbstractField("fldConnection", edited));
		edited.setValue("fldConnection", connection);
		for (Element page : children(connector, "page")) {
			for (Element section : children(page, "section")) {
				CtlSection ctlSection = sheet.getPage(page.getAttribute("name")).getSubSectionByName(section.getAttribute("name"));
				for (Element field : children(section, "field")) {
					String name = field.getAttribute("name");
					AbstractField abstractField = new AbstractField(name, edited);
					edited.setValue(name, settings.get(name));
					document.addField(name, abstractField);
					ctlSection.addEntry(name);
					String type = field.getAttribute("type");
					if ("mapping".equals(type)) {
						controller.addWidget(name, new MappingComponent<>(abstractField));
					} else if ("selector".equals(type) || "element".equals(type) || "property".equals(type)) {
						controller.addWidget(name, new SelectorField());
					} else {
						controller.addWidget(name, abstractField);
					}
				}
			}
		}
		BaseServiceConnectorEditor editor = (BaseServiceConnectorEditor) Class.forName(connector.getAttribute("editor"))
				.getConstructor().newInstance();
		editor.setUp(document, sheet, edited, controller, new Workflow(process.getDefinition()), connection);
		editor.onAfterLoad();
		return editor;
	}
}
