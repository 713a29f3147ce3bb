/*
 * Drives the parameter form of a service editor that creates a file. It scopes the attachment and
 * parent-field selectors to the parent context URI and keeps the parent-element inputs in step
 * with their choice field. When the library selection changes, the form is updated and a mapping
 * component is rebuilt. The mapping links the columns of the parent context's resource definition
 * (source) to the metadata of the selected library (target). The mapping is hidden while no
 * library is set or while the library yields no metadata.
 */
package com.wellavan.document.connectors.service.editors;

import com.axemble.studio.expressions.components.MappingComponent;
import com.axemble.vdoc.connector.ui.providers.mapping.TableCreationMappingProvider;
import com.axemble.vdoc.sdk.document.fields.SelectorField;
import com.axemble.vdoc.sdk.interfaces.IMappingProvider;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdoc.sdk.interfaces.ui.IWidget;
import com.axemble.vdp.form.domain.Form;
import com.axemble.vdp.form.domain.ResourceDefinitionForm;
import com.axemble.vdp.graph.domain.Task;
import com.axemble.vdp.graph.domain.TransitionInlet;
import com.axemble.vdp.resource.classes.ITableCreation;
import com.axemble.vdp.resource.domain.ResourceDefinition;
import com.axemble.vdp.ui.framework.components.events.ChangeEvent;
import com.axemble.vdp.ui.framework.components.listeners.ChangeListener;
import com.axemble.vdp.ui.framework.document.AbstractField;
import com.axemble.vdp.workflow.domain.Workflow;
import com.wellavan.document.bean.metadata.MetadataMappingConfigurationBean;
import com.wellavan.document.connectors.ui.providers.mapping.MetadataMappingProvider;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public class CreateFileServiceEditor extends WellavanDocumentServiceEditor {

	private static final long serialVersionUID = 5400613202781664928L;
	/**
	 * Widget name of the attachment selector. It stays visible even when no library is chosen.
	 */
	public static final String FIELD_ATTACHMENTS = "fldAttachment";
	/**
	 * Widget name of the mapping component that pairs resource definition properties with library
	 * metadata.
	 */
	public static final String FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING = "fldResourceDefinitionPropertiesMappingComponent";

	@Override
	public boolean onAfterLoad() {
		super.onAfterLoad();

		/*
		 * Attachments
		 */
		SelectorField elementNameField = (SelectorField) getResourceController().getDefaultWidget(FIELD_ATTACHMENTS);
		// The attachment selector offers only fields from the parent context, identified by its
		// protocol URI.
		elementNameField.getParameters().put("scope", this.getParentContextUri());

		/*
		 * Parent element
		 * 
		 * onParentElementChoices
		 */
		AbstractField parentElementChoices = getDocument().getAbstractFieldByName(FIELD_PARENT_ELEMENT_CHOICES);
		// A missing choice field ends the load with false, before the library listeners are added
		// and before the mapping is built.
		if (null == parentElementChoices) {
			return false;
		}

		onParentElementChoices((String) parentElementChoices.getValue());

		parentElementChoices.addChangeListener(new ChangeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onChange(ChangeEvent event) {
				String options = (String) ((AbstractField) event.getSource()).getValue();

				onParentElementChoices(options);
			}
		});

		SelectorField parentElementField = (SelectorField) getResourceController()
				.getDefaultWidget(FIELD_PARENT_ELEMENT_FIELD);
		parentElementField.getParameters().put("scope", this.getParentContextUri());

		/*
		 * parent element library
		 */
		AbstractField librarySelectorField = getDocument().getAbstractFieldByName(FIELD_LIBRARY_SELECTOR);

		// The true flag keeps the saved parent selector value on load; user changes pass false and
		// clear it.
		this.onLibraryChange(librarySelectorField.getValue(), true);

		librarySelectorField.addChangeListener(new ChangeListener() {
			private static final long serialVersionUID = 6547424105593802654L;

			public void onChange(ChangeEvent event) {
				AbstractField sourceField = (AbstractField) event.getSource();

				onLibraryChange(sourceField.getValue(), false);
			}
		});

		// Refresh mapping component when library selection is changing
		getDocument().getAbstractFieldByName(FIELD_LIBRARY_SELECTOR).addChangeListener(new ChangeListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onChange(ChangeEvent event) {
				// This is a second listener on the library field, separate from the
				// form-visibility listener above. It rebuilds the mapping for the newly selected
				// library.
				MappingComponent<ITableCreation, Object> mappingComponent = (MappingComponent<ITableCreation, Object>) getResourceController()
						.getDefaultWidget(FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING);
				// The old mapping value is discarded first, because its targets were metadata of
				// the previously selected library.
				mappingComponent.getAbstractField().setValue(null);

				initMappingComponent();
			}
		});

		// Builds the mapping once on load for the library stored in the resource.
		initMappingComponent();

		return true;
	}

	/**
	 * Update form when the library selection changes
	 * 
	 * @param libraryNativeObject
	 * @param initialization
	 */
	private void onLibraryChange(Object libraryNativeObject, boolean initialization) {
		// Unlike the element editor, the null-library case also shows the attachment field, and
		// there are no name inputs to restore.
		if (null == libraryNativeObject) {
			// Hide section
			Collection<IWidget> entries = getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntries();

			for (IWidget widget : entries) {
				widget.setHidden(true);
			}

			// Show library selector, for user to change its choice
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_LIBRARY_SELECTOR).setHidden(false);

			// Show attachments field
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_ATTACHMENTS).setHidden(false);
		} else {
			/*
			 * parent folder
			 */
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_PARENT_ELEMENT_CHOICES).setHidden(false);

			SelectorField parentElementNameSelector = (SelectorField) getResourceController()
					.getDefaultWidget(FIELD_PARENT_ELEMENT_SELECTOR);
			parentElementNameSelector.getParameters().put("libraryId", libraryNativeObject);

			AbstractField parentFolderChoices = getDocument().getAbstractFieldByName(FIELD_PARENT_ELEMENT_CHOICES);

			this.onParentElementChoices((String) parentFolderChoices.getValue());
		}

		if (!initialization) {
			// Clearing with events notifies listeners on the parent selector that the old parent
			// no longer applies.
			this.setNull(FIELD_PARENT_ELEMENT_SELECTOR);
		}
	}

	/**
	 * Mapping between resource definition properties and the metadata of the
	 * selected library using a {@link MappingComponent}
	 */
	@SuppressWarnings("unchecked")
	private void initMappingComponent() {
		// The library id is read from the stored resource as a String. A null, empty or
		// whitespace-only id hides the mapping and stops here.
		String libraryId = (String) this.getResource().getValue(FIELD_LIBRARY_SELECTOR);

		if (StringUtils.isBlank(libraryId)) {
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING).setHidden(true);

			return;
		}

		this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
				.getEntryByName(FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING).setHidden(false);

		MappingComponent<ITableCreation, Object> mappingComponent = (MappingComponent<ITableCreation, Object>) getResourceController()
				.getDefaultWidget(FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING);

		// Source
		IMappingProvider<ITableCreation> sourceMappingProvider = mappingComponent
				.createSourceProvider(TableCreationMappingProvider.class.getName(), this.getTableCreation());
		mappingComponent.setSourceMappingProvider(sourceMappingProvider);

		// Target
		MetadataMappingConfigurationBean metadataMappingConfigurationBean = new MetadataMappingConfigurationBean();
		metadataMappingConfigurationBean.setConnectionDefinition(this.getConnectionDefinition());
		// The id must be a decimal integer: "12" becomes 12, and a non-numeric id throws
		// NumberFormatException.
		metadataMappingConfigurationBean.setLibraryId(Integer.parseInt(libraryId));

		IMappingProvider<Object> targetMappingProvider = mappingComponent
				.createTargetProvider(MetadataMappingProvider.class.getName(), metadataMappingConfigurationBean);

		// When the library has no metadata, the mapping is hidden, and neither the target provider
		// nor updateControl is applied.
		if (targetMappingProvider.getValues().isEmpty()) {
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_RESOURCE_DEFINITION_PROPERTIES_MAPPING).setHidden(true);

			return;
		}

		mappingComponent.setTargetMappingProvider(targetMappingProvider);

		// Refreshes the widget only after both providers are in place.
		mappingComponent.updateControl();
	}

	/**
	 * Walks from the parent context to its resource definition: a workflow gives its own, a task
	 * or a transition inlet goes through the workflow, and a form gives its own or its workflow's.
	 * A property or any other parent leaves the result null.
	 */
	protected final ITableCreation getTableCreation() {
		ResourceDefinition resourceDefinition = null;

		Object parent = this.getParentContext();
		if (parent instanceof IWorkflow) {
			resourceDefinition = ((Workflow) parent).getResourceDefinition();
		} else if (parent instanceof IResourceDefinition) {
			resourceDefinition = (ResourceDefinition) parent;
		} else if (parent instanceof Task) {
			resourceDefinition = ((Task) parent).getWorkflow().getResourceDefinition();
		} else if (parent instanceof TransitionInlet) {
			resourceDefinition = ((TransitionInlet) parent).getTask().getWorkflow()
					.getResourceDefinition();
		} else if (parent instanceof Form) {
			// ResourceDefinitionForm is tested inside the Form branch so it uses its own
			// definition rather than going through a workflow.
			if (parent instanceof ResourceDefinitionForm) {
				resourceDefinition = ((ResourceDefinitionForm) parent).getResourceDefinition();
			} else {
				resourceDefinition = ((Form) parent).getWorkflow().getResourceDefinition();
			}
		} else if (parent instanceof IProperty) {
		}

		// Casting null yields null, so unhandled parents return null rather than throwing.
		return (ITableCreation) resourceDefinition;
	}
}
