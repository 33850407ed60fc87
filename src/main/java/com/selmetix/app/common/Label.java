package com.selmetix.app.common;

/**
 * A user defined label, one row of the label table.
 */
public class Label {

    private int id;
    private String labelName;
    private int parentLabelId;
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setParentLabelId(int parentLabelId) {
        this.parentLabelId = parentLabelId;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
