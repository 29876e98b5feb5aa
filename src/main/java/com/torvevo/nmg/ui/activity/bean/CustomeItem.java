/*
 * Holds one custom field of an entry: a type code, an id string, a label and a value whose Java
 * type follows customType.
 */
package com.torvevo.nmg.ui.activity.bean;

import java.util.List;

/**
 * A custom field of an entry. customType 1-3: a String value, 4: a List of Strings, 5: a List of CustomeItemFile.
 */
public class CustomeItem {

    private int customType;
    private String customUUID;
    private String displayName;
    /**
     * Typed as Object so one field can hold either form. The setValue overloads accept only a
     * String or a List, and callers cast getValue(), e.g. to (List<?>) for type 4.
     */
    private Object value;

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public String getCustomUUID() {
        return customUUID;
    }

    public void setCustomUUID(String customUUID) {
        this.customUUID = customUUID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue(List<?> value) {
        this.value = value;
    }
}
