/*
 * Base connection for the document clients: subclasses supply getClient, getConnection hands out
 * that client, and validate proves the settings work by building one client and closing it.
 */
package com.wellavan.document.connections;

import com.axemble.vdoc.sdk.connectors.BaseConnection;
import com.axemble.vdoc.sdk.utils.Logger;
import com.wellavan.document.client.AbstractWellavanDocumentClient;

/**
 * WellavanDocument connection management
 */
public abstract class AbstractWellavanDocumentConnection<T extends AbstractWellavanDocumentClient> extends BaseConnection<T> {

    private static final Logger LOG = Logger.getLogger(AbstractWellavanDocumentConnection.class);

    private static final long serialVersionUID = 2401104513088999780L;

    /**
     * is Valid<br/>
     * Check the connection validity.
     */
    public boolean validate() throws Exception {
        // Any failure to build or close the client is logged and reported as false rather than
        // thrown.
        try {
            T libraryClient = getClient();
            libraryClient.close();
        } catch (Exception e) {
            LOG.error(e);
            return false;
        }
        return true;
    }

    @Override
    public T getConnection() {
        // Returns whatever getClient builds; no client is cached here.
        return getClient();
    }

    /**
     * Get a ged client with connection info
     * @return {@link AbstractWellavanDocumentClient}
     */
    protected abstract T getClient();
}
