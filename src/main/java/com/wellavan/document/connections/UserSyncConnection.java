/*
 * User sync connection whose validation messages come from the domain-connection localization
 * keys, resolved for the given locale.
 */
package com.wellavan.document.connections;

import com.axemble.vdp.localization.structures.LocalizationMap;
import com.wellavan.document.client.UserSyncClient;

/**
 * {@link UserSyncClient} connection management
 */
public class UserSyncConnection extends AbstractWellavanDocumentConnection<UserSyncClient> {

    private static final long serialVersionUID = 2401104513088999780L;

    public String getSuccessMessage(String pLocale) {
        return LocalizationMap.getString("wellavan-document-domain-connection.validate.success.label", pLocale);
    }

    public String getErrorMessage(String pLocale) {
        return LocalizationMap.getString("wellavan-document-domain-connection.validate.error.label", pLocale);
    }

    @Override
    protected UserSyncClient getClient() {
        // A new client is created from the connection definition on each call, and validate closes
        // the one it builds.
        return new UserSyncClient(getConnectionDefinition());
    }
}
