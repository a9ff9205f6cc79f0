/*
 * Holds the fields of a server update prompt, read once from its JSON. The dialog code in
 * UpdateChecker uses them for the text, the buttons, the forced exit and the button color.
 */
package com.lanrevan.LanrevanUtils.update;

import lib.common.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class UpdateModel {

    private int id;
    private String title;
    private String text;
    private Boolean force;
    private String updateAction;
    private String updateText;
    private String cancelText;
    private String headerBgColor;

    /**
     * Every key is required: getInt, getBoolean and getString throw JSONException when a key is
     * missing or has the wrong type, so no partial model is built.
     */
    public UpdateModel(JSONObject json) throws JSONException {
        this.id = json.getInt("id");
        this.force = json.getBoolean("force");
        this.updateAction = json.getString("updateBtnAction");
        this.title = json.getString("title");
        this.text = json.getString("text");
        this.cancelText = json.getString("cancelBtnText");
        this.updateText = json.getString("updateBtnText");
        this.headerBgColor = json.getString("headerBGColor");
    }

    public String getCancelText() {
        return cancelText;
    }

    public Boolean isForce() {
        return force;
    }

    /**
     * An empty or null color falls back to "#000000", so Color.parseColor gets a value.
     */
    public String getHeaderBgColor() {
        return CommonUtils.isNotEmpty(headerBgColor) ? headerBgColor : "#000000";
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateAction() {
        return updateAction;
    }

    public String getUpdateText() {
        return updateText;
    }
}
