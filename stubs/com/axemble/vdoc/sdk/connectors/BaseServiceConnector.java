// Stand-in for the host platform's base of a service connector: saved settings, running resource, outputs.
package com.axemble.vdoc.sdk.connectors;

import com.axemble.vdoc.sdk.exceptions.WorkflowModuleException;
import com.axemble.vdoc.sdk.interfaces.IAttachment;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IResource;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public abstract class BaseServiceConnector<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]+)\\}");

	private transient IConnectionDefinition<T> connectionDefinition;

	private transient Values serviceDefinition;

	private transient IResource resource;

	private final Values serviceOutputs = new Values();

	private final Map<String, Object> parameters = new LinkedHashMap<>();

	/** Called by the host before execute: the connection, the saved settings and the running resource. */
	public void setUp(IConnectionDefinition<T> connectionDefinition, Map<String, Object> settings, IResource resource) {
		this.connectionDefinition = connectionDefinition;
		this.serviceDefinition = new Values();
		this.serviceDefinition.values.putAll(settings);
		this.resource = resource;
	}

	public abstract int execute(IContext context, int state, String output, Element element);

	public IConnectionDefinition<T> getConnectionDefinition() {
		return connectionDefinition;
	}

	public Values getServiceDefinition() {
		return serviceDefinition;
	}

	public IResource getResource() {
		return resource;
	}

	public Values getServiceOutputs() {
		return serviceOutputs;
	}

	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	/** Replaces each ${field} of the text with the resource's value of that field. */
	public String evaluateExpressions(String text, IContext context, IResource resource) {
		if (text == null) {
			return null;
		}
		Matcher matcher = EXPRESSION.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			Object value = resource.getValue(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
		}
		return matcher.appendTail(result).toString();
	}

	public WorkflowModule getWorkflowModule() {
		return new WorkflowModule();
	}

	/** Named values: the saved settings, or the outputs. */
	public static class Values {

		private final Map<String, Object> values = new LinkedHashMap<>();

		public Object getValue(String name) {
			return values.get(name);
		}

		public void addOutput(String name, Object value) {
			values.put(name, value);
		}

		public Map<String, Object> getOutputs() {
			return values;
		}
	}

	/** The workflow module: the attachments held by a resource's field. */
	public static class WorkflowModule {

		@SuppressWarnings("unchecked")
		public Collection<? extends IAttachment> getAttachments(IResource resource, String field) throws WorkflowModuleException {
			Object value = resource.getValue(field);
			if (value != null && !(value instanceof Collection)) {
				throw new WorkflowModuleException(field + " is not an attachment field");
			}
			return (Collection<? extends IAttachment>) value;
		}
	}
}
