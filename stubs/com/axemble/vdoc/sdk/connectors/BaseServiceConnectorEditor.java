// Stand-in for the host platform's base of a service connector editor: the form the host built for it.
package com.axemble.vdoc.sdk.connectors;

import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IResource;
import com.axemble.vdp.ui.core.document.GenericDocument;
import com.axemble.vdp.ui.framework.widgets.CtlSheet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseServiceConnectorEditor implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient GenericDocument document;

	private transient CtlSheet sheet;

	private transient IResource resource;

	private transient ResourceController resourceController;

	private transient Object parentContext;

	private transient IConnectionDefinition<?> connectionDefinition;

	/** Called by the host with the form it built, before onAfterLoad. */
	public void setUp(GenericDocument document, CtlSheet sheet, IResource resource, ResourceController resourceController,
			Object parentContext, IConnectionDefinition<?> connectionDefinition) {
		this.document = document;
		this.sheet = sheet;
		this.resource = resource;
		this.resourceController = resourceController;
		this.parentContext = parentContext;
		this.connectionDefinition = connectionDefinition;
	}

	public boolean onAfterLoad() {
		return true;
	}

	public GenericDocument getDocument() {
		return document;
	}

	public CtlSheet getSheet() {
		return sheet;
	}

	public IResource getResource() {
		return resource;
	}

	public ResourceController getResourceController() {
		return resourceController;
	}

	public Object getParentContext() {
		return parentContext;
	}

	@SuppressWarnings("unchecked")
	public <T> IConnectionDefinition<T> getConnectionDefinition() {
		return (IConnectionDefinition<T>) connectionDefinition;
	}

	/** The widgets of the form's fields: a selector, a mapping component or the field itself. */
	public static class ResourceController {

		private final Map<String, Object> widgets = new HashMap<>();

		public Object getDefaultWidget(String name) {
			return widgets.get(name);
		}

		public void addWidget(String name, Object widget) {
			widgets.put(name, widget);
		}
	}
}
