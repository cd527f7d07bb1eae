/*
 * Holds one selectable entry with a key, a description text, a send_req string and a checked flag,
 * which are set and read only through its accessors.
 */
package com.pingan.carowner.autoclaim.entity;

public class AccidentInfo {
    private String key;
    private String description;
    private String send_req;
    private boolean isChecked;

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getSend_req() {
        return send_req;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike the getter isChecked(), this setter is named setIsChecked. Both use the same boolean,
     * which starts false.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSend_req(String send_req) {
        this.send_req = send_req;
    }
}
