/*
 * A pair of strings, typeCode and typeName, from the server, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class NewsChannel {
    private String typeCode;
    private String typeName;

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
