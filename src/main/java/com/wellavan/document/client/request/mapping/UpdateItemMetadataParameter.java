/*
 * Maps each metadata update parameter to the lowercase key string that getParameterName returns,
 * used to look up values in mapping expression parameters.
 */
package com.wellavan.document.client.request.mapping;

public enum UpdateItemMetadataParameter {
    
    DOCUMENT_IDI("idi"),
    METADTA_SECTION("section"),
    METADATA_NAME("name"),
    METADATA_VALUE("value");
    
    private String parameterName;
    
    private UpdateItemMetadataParameter(final String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterName() {
        return parameterName;
    }
}
