/*
 * Stand-in for the objects the host platform hands to the plug-in at run time: its users and
 * contexts, the configured connection definitions, a selector's navigation context, file
 * attachments and the portal module. Plain, with only what the plug-in and the host runner call.
 */
package host;

import com.axemble.vdoc.sdk.connectors.BaseConnection;
import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IAttachment;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IUser;
import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdoc.sdk.modules.IPortalModule;
import com.axemble.vdp.resource.domain.Resource;
import com.axemble.vdp.resource.domain.ResourceDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class Host {

	private Host() {
	}

	/** A user: attributes by name (login, firstname, ..., sysadmin, enable, atr_<name>). */
	public static class User implements IUser {

		private final Map<String, String> attributes;

		private final Resource extendedAttributes = new Resource(new ResourceDefinition("uri://vdoc/user/extended"));

		public User(Map<String, String> attributes) {
			this.attributes = attributes;
			attributes.forEach((name, value) -> {
				if (name.startsWith("atr_")) {
					extendedAttributes.getDefinition().addProperty(name);
					extendedAttributes.setValue(name, value);
				}
			});
		}

		public String getLogin() {
			return attributes.get("login");
		}

		public String getFirstName() {
			return attributes.get("firstname");
		}

		public String getLastName() {
			return attributes.get("lastname");
		}

		public String getTitle() {
			return attributes.get("title");
		}

		public String getAddress1() {
			return attributes.get("address1");
		}

		public String getAddress2() {
			return attributes.get("address2");
		}

		public String getZipcode() {
			return attributes.get("zipcode");
		}

		public String getCity() {
			return attributes.get("city");
		}

		public String getCountry() {
			return attributes.get("country");
		}

		public String getEmail() {
			return attributes.get("email");
		}

		public String getPhoneNumber() {
			return attributes.get("phone");
		}

		public boolean isSysadmin() {
			return Boolean.parseBoolean(attributes.getOrDefault("sysadmin", "false"));
		}

		public boolean isEnable() {
			return Boolean.parseBoolean(attributes.getOrDefault("enable", "true"));
		}

		public Resource getExtendedAttributes() {
			return extendedAttributes;
		}
	}

	/** The context a call runs in: its user. */
	public static class Context implements IContext {

		private final IUser user;

		public Context(IUser user) {
			this.user = user;
		}

		public IUser getUser() {
			return user;
		}
	}

	/** A configured connection: its type, the registered connection class and typed values. */
	public static class Connection<T> implements IConnectionDefinition<T> {

		private final String typeName;

		private final String connectionClass;

		private final Map<String, Object> values;

		public Connection(String typeName, String connectionClass, Map<String, Object> values) {
			this.typeName = typeName;
			this.connectionClass = connectionClass;
			this.values = values;
		}

		public String getTypeName() {
			return typeName;
		}

		public Object getValue(String name) {
			return values.get(name);
		}

		/** A new instance of the registered connection class, set to this definition. */
		@SuppressWarnings("unchecked")
		public BaseConnection<T> newConnection() {
			try {
				BaseConnection<T> connection = (BaseConnection<T>) Class.forName(connectionClass).getConstructor().newInstance();
				connection.setConnectionDefinition(this);
				return connection;
			} catch (ReflectiveOperationException e) {
				throw new SDKException(e);
			}
		}

		public T getConnection() {
			return newConnection().getConnection();
		}
	}

	/** The navigation context of an opened selector: its parameters and the running context. */
	public static class Navigation implements INavigateContext {

		private final Map<String, Object> parameters;

		private final IContext context;

		public Navigation(Map<String, Object> parameters, IContext context) {
			this.parameters = parameters;
			this.context = context;
		}

		public String getParameterString(String name) {
			Object value = parameters.get(name);
			return value == null ? null : String.valueOf(value);
		}

		public Object getParameterObject(String name) {
			return parameters.get(name);
		}

		public IContext getContext() {
			return context;
		}
	}

	/** A file held by an attachment field. */
	public static class Attachment implements IAttachment {

		private final File file;

		public Attachment(File file) {
			this.file = file;
		}

		public String getName() {
			return file.getName();
		}

		public void getContent(File target) throws IOException {
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The portal module: the sysadmin context and the configured connections. */
	public static class Portal implements IPortalModule {

		private final List<Connection<?>> connections;

		public Portal(List<Connection<?>> connections) {
			this.connections = connections;
		}

		public IContext getSysadminContext() {
			return new Context(new User(new HashMap<>(Map.of("login", "sysadmin", "sysadmin", "true"))));
		}

		public Collection<? extends IConnectionDefinition<?>> getConnectionDefinitionsByTypeName(IContext context, String typeName) {
			return connections.stream().filter(c -> c.getTypeName().equals(typeName)).collect(Collectors.toList());
		}
	}
}
