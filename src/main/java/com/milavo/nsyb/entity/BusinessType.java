/*
 * Business type as an id and a display name, with setters on both so the app can build instances
 * itself, and Serializable so it can be passed as an Intent extra.
 */
package com.milavo.nsyb.entity;

import java.io.Serializable;

/**
 * 经营类型
 */
public class BusinessType implements Serializable {
    private String typeId;//类型id
    private String typeName;//类型名称

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
