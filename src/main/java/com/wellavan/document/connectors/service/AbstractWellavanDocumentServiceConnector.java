package com.wellavan.document.connectors.service;

import com.axemble.vdoc.core.exceptions.MissingObjectException;
import com.axemble.vdoc.sdk.connectors.BaseServiceConnector;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResource;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.wellavan.document.client.LibraryClient;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

/**
 * Abstract Wellavan Document service connector
 */
public abstract class AbstractWellavanDocumentServiceConnector extends BaseServiceConnector<LibraryClient> {

    public static final String FIELD_LIBRARY = "fldLibrarySelector";
    
    /** Serialization version */
    private static final long serialVersionUID = 761461953702760671L;
    
    /** GED Client connector */
    private LibraryClient libraryClient;

    /**
     * Null until execute(pContext, pState, pOutput, pEltData) has run at least once.
     */
    public LibraryClient getClient() {
        return this.libraryClient;
    }

    /**
     * Run the connector once the library client is connected
     * @param pContext
     * @return connector result
     */
    protected abstract int execute(final IContext pContext);

    /**
     * The library id must be set and must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public int execute(final IContext pContext, final int pState, final String pOutput, final Element pEltData) {
        /* Retrieve library id */
        String libraryId = (String) getServiceDefinition().getValue(FIELD_LIBRARY);
        
        // A missing or empty library id stops the run before any client is created.
        if (StringUtils.isEmpty(libraryId)) {
            throw new MissingObjectException("No library found", new String[0]);
        }
        
        // The client is connected before the subclass step runs, so getClient() is usable inside
        // execute(pContext). It is closed when the run ends, a failed run included.
        this.libraryClient = new LibraryClient(getConnectionDefinition(), pContext);
        try (LibraryClient client = this.libraryClient) {
            client.gedConnect(Integer.parseInt(libraryId));

            return execute(pContext);
        }
    }

    /**
     * Retrieve parent id from the input value field
     * @param pResource
     * @return Parent directory id
     */
    protected String getParentFromField(final IResource pResource) {
        String parentId = null;
        final IProperty property = (IProperty) getServiceDefinition().getValue("fldParentElementField");

        // The field may hold a plain id string or an ExternalElement whose key is the id. Any
        // other type gives null.
        final Object val = pResource.getValue(property.getName());
        if (val instanceof String) {
            parentId = (String) val;
        } else if (val instanceof ExternalElement) {
            parentId = ((ExternalElement) val).getKey();
        }
        return parentId;
    }

    /**
     * Retrieve parent id from the input path field, creating missing directories
     * @param pContext
     * @return Parent directory id
     */
    protected String getParentFromValue(final IContext pContext) {
        String path = (String) getServiceDefinition().getValue("fldParentElementValue");

        // Expressions in the configured path are resolved against the current resource before
        // browsing.
        path = evaluateExpressions(path, pContext, getResource());
        return getClient().browseOrCreate(path, true).getId();
    }

    /**
     * Retrieve parent id from location
     * @return Parent directory id
     */
    protected String getParentIdFromLocation() {
        final ExternalElement location = (ExternalElement) getServiceDefinition().getValue("fldParentElementSelector");

        // The key of the selected location element is used as the parent id.
        return location.getKey();
    }
}
