/*
 * Editor for the connection settings: it names the settings section and the keys of its host,
 * port, subdomain, admin, password and encryption fields, which other code can reference through
 * these public constants.
 */
package com.wellavan.document.connections.editors;

import com.axemble.vdoc.sdk.connectors.BaseConnectionEditor;

public class WellavanDocumentConnectionEditor extends BaseConnectionEditor {
    
    public static final String SECTION_SETTINGS = "settings";

    public static final String FIELD_HOST = "host";

    public static final String FIELD_PORT = "port";

    public static final String FIELD_SUBDOMAIN = "subdomain";

    public static final String FIELD_ADMIN = "admin";

    public static final String FIELD_PASSWORD = "password";
    
    public static final String FIELD_ENCRYPTION = "encryption";
    
    /** Serialization version */
    private static final long serialVersionUID = -3949877986550244771L;
}
