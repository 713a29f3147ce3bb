/*
 * Drives the parameter form of a service editor that creates an element. On load it matches the
 * visibility of the name and parent-element inputs to their stored choice values, then adds change
 * listeners so they follow later edits. It also scopes two field selectors to the parent context
 * URI and reacts to the library selection. onLibraryChange collapses the settings section while no
 * library is chosen, reveals the choice fields once one is, and passes the library id to the
 * parent selector.
 */
package com.wellavan.document.connectors.service.editors;

import com.axemble.vdoc.sdk.document.fields.SelectorField;
import com.axemble.vdoc.sdk.interfaces.ui.IWidget;
import com.axemble.vdp.ui.framework.components.events.ChangeEvent;
import com.axemble.vdp.ui.framework.components.listeners.ChangeListener;
import com.axemble.vdp.ui.framework.document.AbstractField;

import java.util.Collection;

public class CreateElementServiceEditor extends WellavanDocumentServiceEditor {
	/**
	 * Names used to find the name-choice field, the literal-name input and the field-based name
	 * selector, both in the document and in the settings section.
	 */
	public static final String FIELD_ELEMENT_NAME_CHOICES = "fldElementNameChoices";
	public static final String FIELD_ELEMENT_NAME_VALUE = "fldElementNameValue";
	public static final String FIELD_ELEMENT_NAME_FIELD = "fldElementNameField";

	@Override
	public boolean onAfterLoad() {
		// The base editor loads first. Its boolean result is ignored, so this method's return
		// value reflects only the checks below.
		super.onAfterLoad();

		/*
		 * Name
		 * 
		 * onElementNameChoices
		 */
		AbstractField elementNameChoices = getDocument().getAbstractFieldByName(FIELD_ELEMENT_NAME_CHOICES);
		// A missing choice field ends the load with false before any listener is registered, so
		// the parent-element and library handling below are never set up.
		if (null == elementNameChoices) {
			return false;
		}

		// Applies the stored choice once, so the initial visibility matches the saved value before
		// the user changes anything.
		onElementNameChoices((String) elementNameChoices.getValue());

		elementNameChoices.addChangeListener(new ChangeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onChange(ChangeEvent event) {
				// The new choice is read from the field that fired the event, so the handler
				// always sees the current value.
				String options = (String) ((AbstractField) event.getSource()).getValue();

				onElementNameChoices(options);
			}
		});

		SelectorField elementNameField = (SelectorField) getResourceController()
				.getDefaultWidget(FIELD_ELEMENT_NAME_FIELD);
		// The "scope" parameter limits the selectable fields to the parent context.
		// getParentContextUri returns null for parent types it does not handle.
		elementNameField.getParameters().put("scope", this.getParentContextUri());

		/*
		 * Parent element
		 * 
		 * onParentElementChoices
		 */
		AbstractField parentElementChoices = getDocument().getAbstractFieldByName(FIELD_PARENT_ELEMENT_CHOICES);
		// Same early exit as for the name choices; the library listener is then never added.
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

		// The true flag keeps the saved parent selector value during load; the listener below
		// passes false.
		this.onLibraryChange(librarySelectorField.getValue(), true);

		librarySelectorField.addChangeListener(new ChangeListener() {
			private static final long serialVersionUID = 6547424105593802654L;

			public void onChange(ChangeEvent event) {
				AbstractField sourceField = (AbstractField) event.getSource();

				onLibraryChange(sourceField.getValue(), false);
			}
		});

		return true;
	}

	/**
	 * Update form element name choices
	 * 
	 * @param choice
	 */
	private void onElementNameChoices(String choice) {
		// Both name inputs lose their labels whatever the choice.
		this.getEntryByName(FIELD_ELEMENT_NAME_VALUE).setDisplayLabel(false);
		this.getEntryByName(FIELD_ELEMENT_NAME_FIELD).setDisplayLabel(false);

		// A null choice makes the String switch throw NullPointerException. Any value other than
		// the two options leaves the current visibility as it is.
		switch (choice) {
		case OPTION_FROM_VALUE: {
			this.getEntryByName(FIELD_ELEMENT_NAME_VALUE).setHidden(false);
			this.getEntryByName(FIELD_ELEMENT_NAME_FIELD).setHidden(true);

			break;
		}
		case OPTION_FROM_FIELD: {
			this.getEntryByName(FIELD_ELEMENT_NAME_VALUE).setHidden(true);
			this.getEntryByName(FIELD_ELEMENT_NAME_FIELD).setHidden(false);

			break;
		}
		}
	}

	/**
	 * Update form when the library selection changes
	 * 
	 * @param libraryNativeObject
	 * @param initialization
	 */
	private void onLibraryChange(Object libraryNativeObject, boolean initialization) {
		// With no library, every settings entry is hidden, and then only the library selector is
		// shown again so a library can be picked.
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
		} else {
			/*
			 * Name
			 * 
			 * onElementNameChoices
			 */
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_ELEMENT_NAME_CHOICES).setHidden(false);
			AbstractField elementNameChoices = getDocument().getAbstractFieldByName(FIELD_ELEMENT_NAME_CHOICES);

			// The section may have been hidden by a null library, so the name inputs are shown or
			// hidden again from the current choice.
			this.onElementNameChoices((String) elementNameChoices.getValue());

			/*
			 * parent element
			 */
			this.getSheet().getPage(SYS_PAGE_PARAMETERS).getSubSectionByName(SECTION_SETTINGS)
					.getEntryByName(FIELD_PARENT_ELEMENT_CHOICES).setHidden(false);

			SelectorField parentElementNameSelector = (SelectorField) getResourceController()
					.getDefaultWidget(FIELD_PARENT_ELEMENT_SELECTOR);
			// "libraryId" tells the parent selector which library to browse, using the raw value
			// of the library field.
			parentElementNameSelector.getParameters().put("libraryId", libraryNativeObject);

			AbstractField parentFolderChoices = getDocument().getAbstractFieldByName(FIELD_PARENT_ELEMENT_CHOICES);

			this.onParentElementChoices((String) parentFolderChoices.getValue());
		}

		// On a user change the parent selector is cleared with events, so a parent chosen under
		// the previous library does not stay selected. During load it is kept.
		if (!initialization) {
			this.setNull(FIELD_PARENT_ELEMENT_SELECTOR);
		}
	}
}
