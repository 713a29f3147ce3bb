/*
 * Holds the base service-connector editor shared by the file and element editors. It provides the
 * page, section, widget and option names they look up, and finds the protocol URI of whatever
 * object the service is attached to. It also offers helpers that find a settings entry or set a
 * field's value, with or without events, skipping fields that do not exist. onParentElementChoices
 * shows at most one of the three parent-element inputs, according to the chosen option.
 */
package com.wellavan.document.connectors.service.editors;

import com.axemble.vdoc.sdk.connectors.BaseServiceConnectorEditor;
import com.axemble.vdoc.sdk.interfaces.IAction;
import com.axemble.vdoc.sdk.interfaces.IForm;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdoc.sdk.interfaces.ITask;
import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdp.ui.framework.document.AbstractField;
import com.axemble.vdp.ui.framework.widgets.CtlSection;

public class WellavanDocumentServiceEditor extends BaseServiceConnectorEditor {

	private static final long serialVersionUID = 3905227626916903961L;

	/** Sys pages **/
	public static final String SYS_PAGE_PARAMETERS = "inputManagement";

	/** Sections **/
	public static final String SECTION_SETTINGS = "settings";

	/** Common sections widgets **/
	public static final String FIELD_LIBRARY_SELECTOR = "fldLibrarySelector";

	// Name field
	public static final String OPTION_FROM_FIELD = "fromField";
	/**
	 * These two options are shared by the name choices and the parent-element choices, so both
	 * switches compare against the same strings.
	 */
	public static final String OPTION_FROM_VALUE = "fromValue";

	// Parent folder field
	public static final String OPTION_FROM_LOCATION = "fromLocation";
	/**
	 * Options used only by the parent-element choices.
	 */
	public static final String OPTION_FROM_ROOTELEMENT = "fromRootElement";

	/**
	 * The choices field decides which one of the selector, value and field inputs is shown.
	 */
	public static final String FIELD_PARENT_ELEMENT_SELECTOR = "fldParentElementSelector";
	public static final String FIELD_PARENT_ELEMENT_CHOICES = "fldParentElementChoices";
	public static final String FIELD_PARENT_ELEMENT_VALUE = "fldParentElementValue";
	public static final String FIELD_PARENT_ELEMENT_FIELD = "fldParentElementField";

	/**
	 * Return the Uri contextual object with parent context
	 * 
	 * @return
	 */
	protected String getParentContextUri() {
		// Each branch climbs to the workflow or resource definition that owns the parent: a task
		// returns its workflow's URI, an action goes through its task to the workflow, and forms
		// and properties use their parent context. Any other parent gives null.
		Object parent = this.getParentContext();
		if (parent instanceof IWorkflow) {
			return ((IWorkflow) parent).getProtocolURI();
		} else if (parent instanceof IResourceDefinition) {
			return ((IResourceDefinition) parent).getProtocolURI();
		} else if (parent instanceof ITask) {
			return ((ITask) parent).getWorkflow().getProtocolURI();
		} else if (parent instanceof IAction) {
			return ((IAction) parent).getTask().getWorkflow().getProtocolURI();
		} else if (parent instanceof IForm) {
			return ((IForm) parent).getParentContext().getProtocolURI();
		} else if (parent instanceof IProperty) {
			return ((IProperty) parent).getParentContext().getProtocolURI();
		}

		return null;
	}

	/**
	 * Utils - get section field by name
	 * 
	 * @param name
	 * @return
	 */
	protected CtlSection.Entry getEntryByName(String name) {
		// Every lookup searches only the settings subsection of the inputManagement page.
		return this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS).getEntryByName(name);
	}

	/**
	 * Utils - set value to field (with events)
	 * 
	 * @param fieldName
	 * @param value
	 */
	protected void setValue(String fieldName, Object value) {
		AbstractField field = this.getDocument().getAbstractFieldByName(fieldName);
		// A field name absent from the document is silently skipped instead of failing.
		if (null != field) {
			field.setValue(value);
		}
	}

	/**
	 * Utils - set value to field (without events)
	 * 
	 * @param fieldName
	 * @param value
	 */
	protected void setValueNoEvents(String fieldName, Object value) {
		AbstractField field = this.getDocument().getAbstractFieldByName(fieldName);
		if (null != field) {
			// Unlike setValue, this goes through setValueNoEvents, so the value can change without
			// the listeners that setValue would trigger.
			field.setValueNoEvents(value);
		}
	}

	/**
	 * Utils - set value to null (with events)
	 * 
	 * @param fieldName
	 */
	protected void setNull(String fieldName) {
		AbstractField field = this.getDocument().getAbstractFieldByName(fieldName);
		if (null != field) {
			// Clears with events, so listeners on the field react to the emptied value.
			field.setValue(null);
		}
	}

	/**
	 * Update form parent form element choices
	 * 
	 * @param choice
	 */
	protected void onParentElementChoices(String choice) {
		/*
		 * hide the labels of all parent element selection fields
		 */
		this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_SELECTOR).setDisplayLabel(false);
		this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_VALUE).setDisplayLabel(false);
		this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_FIELD).setDisplayLabel(false);

		/*
		 * Show hide widget in function of choice
		 */
		switch (choice) {
		// From parent folder
		case WellavanDocumentServiceEditor.OPTION_FROM_LOCATION: {
			// A location choice shows only the library-scoped selector. A null choice throws
			// NullPointerException at the switch, and an unknown one changes nothing.
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_SELECTOR).setHidden(false);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_VALUE).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_FIELD).setHidden(true);

			break;
		}

		// From given value
		case WellavanDocumentServiceEditor.OPTION_FROM_VALUE: {
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_SELECTOR).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_VALUE).setHidden(false);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_FIELD).setHidden(true);

			break;
		}

		// From given field
		case WellavanDocumentServiceEditor.OPTION_FROM_FIELD: {
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_SELECTOR).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_VALUE).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_FIELD).setHidden(false);

			break;
		}

		// From root element
		case WellavanDocumentServiceEditor.OPTION_FROM_ROOTELEMENT: {
			// The root element needs no extra input, so all three inputs are hidden.
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_SELECTOR).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_VALUE).setHidden(true);
			this.getEntryByName(WellavanDocumentServiceEditor.FIELD_PARENT_ELEMENT_FIELD).setHidden(true);

			break;
		}
		}
	}
}
