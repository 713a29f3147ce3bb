/*
 * Creates one item under a parent in the connected library and publishes it. execute reads the
 * name and then the parent id, each from the option chosen in the service definition, and stops
 * with an SDKException when either is empty. The connected client from the base class then adds
 * the item. The item's id and external element are written to the service outputs and to the
 * connector parameters.
 */
package com.wellavan.document.connectors.service;

import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResource;
import com.wellavan.document.bean.storage.WellavanDocumentItem;

import org.apache.commons.lang.StringUtils;

/** Create document directory connector */
public class CreateElementServiceConnector extends AbstractWellavanDocumentServiceConnector {

    /** Serialization version */
    private static final long serialVersionUID = -2697486903559752334L;

    /** Output parameter */
    protected final static String OUTPUT_ELEMENT_ID = "elementId";
    /** Output parameter */
    protected final static String OUTPUT_ELEMENT = "element";
    
    /** Created directory idi */
    private int idi = -1;

    @Override
    protected int execute(final IContext pContext) {
        String elementName = extractElementName(pContext, getResource());
        if (StringUtils.isEmpty(elementName)) {
            throw new SDKException("wellavan-document.connector.createElement.services.errors.elementNameEmpty", new String[0]);
        }
        String parentid = extractParentId(pContext, getResource());
        if (StringUtils.isEmpty(parentid)) {
            throw new SDKException("wellavan-document.connector.createElement.services.errors.parentEmpty", new String[0]);
        }

        // The parent id must be a decimal integer string; anything else makes parseInt throw a
        // NumberFormatException.
        WellavanDocumentItem item = getClient().gedAddItem(Integer.parseInt(parentid), elementName);
        this.idi = item.getIdi();

        getServiceOutputs().addOutput(OUTPUT_ELEMENT_ID, item.getId());
        getServiceOutputs().addOutput(OUTPUT_ELEMENT, item.toExternalElement());
        this.addParameter(OUTPUT_ELEMENT_ID, item.getId());
        this.addParameter(OUTPUT_ELEMENT, item.toExternalElement());

        // 1 is returned on every successful path; failures leave by exception.
        return 1;
    }

    /**
     * Extract directory name from input field
     * @param pContext
     * @param pResource
     * @return directory name
     */
    private String extractElementName(final IContext pContext, final IResource pResource) {
        String option = (String) getServiceDefinition().getValue("fldElementNameChoices");
        // With no option chosen the name is null, which execute turns into the elementNameEmpty
        // error; an unknown option yields null the same way.
        if (option == null) {
            return null;
        }
        String elementName = null;
        if ("fromValue".equals(option)) {
            elementName = (String) getServiceDefinition().getValue("fldElementNameValue");
            // The configured text may hold expressions, which are resolved against the connector's
            // own resource.
            elementName = evaluateExpressions(elementName, pContext, getResource());
        } else if ("fromField".equals(option)) {
            final IProperty property = (IProperty) getServiceDefinition().getValue("fldElementNameField");
            elementName = (String) pResource.getValue(property.getName());
        }

        return elementName;
    }

    /**
     * Extract parent id from input field
     * @param pContext
     * @param pResource
     * @return directory parent id
     */
    private String extractParentId(final IContext pContext, final IResource pResource) {
        String option = (String) getServiceDefinition().getValue("fldParentElementChoices");
        // No option gives a null id, which execute turns into the parentEmpty error.
        if (option == null) {
            return null;
        }
        String parentId = null;
        switch (option) {
            case "fromRootElement":
                // The root choice uses the fixed id "1" with no lookup, while the fromValue choice
                // may create missing directories along the path.
                parentId = "1";
                break;
            case "fromLocation":
                parentId = getParentIdFromLocation();
                break;
            case "fromValue":
                parentId = getParentFromValue(pContext);
                break;
            case "fromField":
                parentId = getParentFromField(pResource);
                break;
            default:
                // Unknown options fall through with a null id.
                break;
        }
        return parentId;
    }
}
