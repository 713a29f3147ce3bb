/*
 * The host runner: does the host platform's part for one job file (Java properties), prints the
 * result and exits non-zero on an error. README.md lists the keys.
 */
package host;

import com.axemble.studio.expressions.components.MappingComponent;
import com.axemble.vdoc.sdk.Modules;
import com.axemble.vdoc.sdk.connectors.BaseConnection;
import com.axemble.vdoc.sdk.connectors.BaseServiceConnector;
import com.axemble.vdoc.sdk.connectors.BaseServiceConnectorEditor;
import com.axemble.vdoc.sdk.document.fields.SelectorField;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IMappingStructure;
import com.axemble.vdoc.sdk.interfaces.IUser;
import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.axemble.vdoc.sdk.triggers.base.BaseObjectTrigger;
import com.axemble.vdp.localization.structures.LocalizationMap;
import com.axemble.vdp.resource.domain.Resource;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.ui.core.providers.ICollectionViewProvider;
import com.axemble.vdp.ui.core.providers.base.AbstractBrowsableViewProvider;
import com.axemble.vdp.ui.core.providers.base.AbstractViewProvider;
import com.axemble.vdp.ui.framework.composites.base.CtlAbstractView;
import com.axemble.vdp.ui.framework.composites.base.models.views.ViewModelItem;
import com.axemble.vdp.ui.framework.widgets.CtlSection;
import com.axemble.vdp.ui.framework.widgets.list.Option;
import com.axemble.vdp.workflow.domain.Workflow;

import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

public final class HostRunner {

	private HostRunner() {
	}

	public static void main(String[] args) throws Exception {
		Path file = Paths.get(args[0]);
		Properties job = new Properties();
		try (Reader reader = Files.newBufferedReader(file)) {
			job.load(reader);
		}
		System.exit(run(job, file.toAbsolutePath().getParent(), System.out));
	}

	/** Runs one job; paths in it are relative to base. Returns the exit code. */
	public static int run(Properties job, Path base, PrintStream out) {
		String locale = job.getProperty("locale", "en");
		try {
			return run(job, base, out, locale);
		} catch (Throwable e) {
			Throwable error = e instanceof InvocationTargetException ? e.getCause() : e;
			String message = String.valueOf(error);
			for (Throwable t = error; t != null; t = t.getCause()) {
				if (t.getMessage() != null && !LocalizationMap.getString(t.getMessage(), locale).equals(t.getMessage())) {
					message = LocalizationMap.getString(t.getMessage(), locale);
					break;
				}
			}
			out.println("error: " + message);
			return 1;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int run(Properties job, Path base, PrintStream out, String locale) throws Exception {
		Descriptor descriptor = new Descriptor();
		String kind = job.getProperty("job", "");
		Element connector = job.containsKey("connector") ? descriptor.connector(job.getProperty("connector")) : null;
		String defaultType = connector != null ? connector.getAttribute("connection") : "wellavan-document-domain-connection";
		Host.Connection<Object> connection = descriptor.connection(job.getProperty("connection.type", defaultType), job);
		Modules.setPortalModule(new Host.Portal(List.of(connection)));
		Map<String, String> as = new HashMap<>(Map.of("login", job.getProperty("as", "sysadmin")));
		as.put("sysadmin", String.valueOf(!job.containsKey("as")));
		IContext context = new Host.Context(new Host.User(as));

		switch (kind) {
		case "connection": {
			BaseConnection<Object> checked = connection.newConnection();
			boolean valid = checked.validate();
			out.println("valid: " + valid);
			out.println(valid ? checked.getSuccessMessage(locale) : checked.getErrorMessage(locale));
			return valid ? 0 : 1;
		}
		case "editor": {
			BaseServiceConnectorEditor editor = descriptor.openEditor(connector, job, connection, base);
			printEntries(editor, out);
			String changes = job.getProperty("change", "");
			if (!changes.isEmpty()) {
				ResourceDefinition process = ((Workflow) editor.getParentContext()).getResourceDefinition();
				for (String change : changes.split(";")) {
					String[] pair = change.split("=", 2);
					Element field = descriptor.find(connector, "field", pair[0].trim());
					Object value = descriptor.typed(field, pair.length > 1 ? pair[1].trim() : null, process, base);
					editor.getDocument().getAbstractFieldByName(pair[0].trim()).setValue(value);
				}
				out.println("-- after " + changes);
				printEntries(editor, out);
			}
			return 0;
		}
		case "selector": {
			BaseServiceConnectorEditor editor = descriptor.openEditor(connector, job, connection, base);
			String name = job.getProperty("selector");
			Element field = descriptor.find(connector, "field", name);
			Map<String, Object> parameters = new LinkedHashMap<>();
			for (Element parameter : descriptor.children(field, "parameter")) {
				parameters.put(parameter.getAttribute("name"), parameter.getAttribute("value"));
			}
			parameters.putAll(((SelectorField) editor.getResourceController().getDefaultWidget(name)).getParameters());
			parameters.put("CURRENT_DOCUMENT", editor.getDocument());
			AbstractViewProvider provider = (AbstractViewProvider) Class.forName(field.getAttribute("provider"))
					.getConstructor(INavigateContext.class, CtlAbstractView.class)
					.newInstance(new Host.Navigation(parameters, context), new CtlAbstractView());
			provider.init();
			ICollectionViewProvider<Object> view = (ICollectionViewProvider<Object>) provider;
			List<Object> shown = new ArrayList<>();
			if (provider instanceof AbstractBrowsableViewProvider) {
				for (Option option : ((AbstractBrowsableViewProvider) provider).open()) {
					out.println("root: " + option.getValue());
					shown.add(option.getValue());
				}
			}
			shown.addAll(printLines(view, out));
			String browse = job.getProperty("browse", "");
			for (String key : browse.isEmpty() ? new String[0] : browse.split(",")) {
				Object element = new ExternalElement(key.trim(), key.trim(), null);
				for (Object object : shown) {
					if (object instanceof ExternalElement && ((ExternalElement) object).getKey().equals(key.trim())) {
						element = object;
					}
				}
				out.println("-- browse " + key.trim());
				((AbstractBrowsableViewProvider) provider).browse(element);
				shown = printLines(view, out);
			}
			return 0;
		}
		case "service": {
			BaseServiceConnector<Object> service = (BaseServiceConnector<Object>) Class.forName(connector.getAttribute("class"))
					.getConstructor().newInstance();
			Resource process = descriptor.process(job, base);
			service.setUp(connection, descriptor.settings(connector, job, process.getDefinition(), base), process);
			service.execute(context, 0, null, null);
			service.getServiceOutputs().getOutputs().forEach((name, value) -> out.println(name + "=" + value));
			return 0;
		}
		case "user": {
			Map<String, String> attributes = new HashMap<>();
			for (String key : job.stringPropertyNames()) {
				if (key.startsWith("user.")) {
					attributes.put(key.substring("user.".length()), job.getProperty(key));
				}
			}
			IUser user = new Host.User(attributes);
			BaseObjectTrigger<IUser> trigger = (BaseObjectTrigger<IUser>) Class.forName(descriptor.trigger("user"))
					.getConstructor().newInstance();
			if (attributes.containsKey("oldlogin")) {
				trigger.onFieldChanged(user, "login", attributes.get("oldlogin"), user.getLogin());
			}
			trigger.onAfterSave(user);
			out.println("saved user " + user.getLogin());
			return 0;
		}
		default:
			throw new IllegalArgumentException("Unknown job kind: " + kind);
		}
	}

	/** Prints every settings entry as shown or hidden, and a shown mapping entry's targets. */
	private static void printEntries(BaseServiceConnectorEditor editor, PrintStream out) {
		CtlSection section = editor.getSheet().getPage("inputManagement").getSubSectionByName("settings");
		for (Object widget : section.getEntries()) {
			CtlSection.Entry entry = (CtlSection.Entry) widget;
			out.println(entry.getName() + ": " + (entry.isHidden() ? "hidden" : "shown"));
			Object control = editor.getResourceController().getDefaultWidget(entry.getName());
			if (control instanceof MappingComponent && !entry.isHidden()) {
				for (IMappingStructure target : ((MappingComponent<?, ?>) control).getTargets()) {
					out.println("  target: " + target.getLabel() + " (" + target.getDataType() + ") " + target.getParameters());
				}
			}
		}
	}

	/** Fills the view and prints its lines: key, label, description, browsable, checkbox. */
	private static List<Object> printLines(ICollectionViewProvider<Object> view, PrintStream out) {
		view.beforeFetch();
		List<Object> objects = new ArrayList<>(view.getObjects());
		objects.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
		for (Object object : objects) {
			ViewModelItem line = view.fetchLine(object);
			Object key = object instanceof ExternalElement ? ((ExternalElement) object).getKey() : object;
			out.println(key + " | " + line.getValue("label") + " | " + line.getValue("description") + " | browsable="
					+ line.isBrowsable() + " | checkbox=" + (line.isButtonHidden("checkbox") ? "hidden" : "shown"));
		}
		return objects;
	}
}
