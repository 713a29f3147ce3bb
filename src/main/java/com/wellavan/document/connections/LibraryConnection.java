/*
 * Library-side connection whose validation messages come from the ged-connection localization
 * keys, resolved in the caller's locale.
 */
package com.wellavan.document.connections;

import com.axemble.vdp.localization.structures.LocalizationMap;
import com.wellavan.document.client.LibraryClient;

/**
 * {@link LibraryClient} connection management
 */
public class LibraryConnection extends AbstractWellavanDocumentConnection<LibraryClient> {

    private static final long serialVersionUID = 2401104513088999780L;

    public String getSuccessMessage(String pLocale) {
        return LocalizationMap.getString("wellavan-document-ged-connection.validate.success.label", pLocale);
    }
    
    public String getErrorMessage(String pLocale) {
        return LocalizationMap.getString("wellavan-document-ged-connection.validate.error.label", pLocale);
    }

    @Override
    protected LibraryClient getClient() {
        // Builds a new client from the current connection definition on every call, so
        // getConnection and validate each work on their own instance.
        return new LibraryClient(getConnectionDefinition());
    }
}
