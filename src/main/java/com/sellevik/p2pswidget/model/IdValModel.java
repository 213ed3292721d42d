/*
 * A Serializable option with plain getters and setters and no checks. The id and value may be
 * null, and isselect starts false until it is set.
 */
package com.sellevik.p2pswidget.model;

import java.io.Serializable;

/**
 * One option of a choice field: its id, its shown value and whether it is selected.
 */
public class IdValModel implements Serializable {

    private String id;
    private String value;
    private boolean isselect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
