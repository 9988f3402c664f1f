package com.beltador.niuess.bean;

/**
 * Message from the web page's JavaScript bridge: type names the action, value and upload carry
 * its arguments.
 */
public class JsCallPMDBean {
    private String type;
    private String value;
    private String upload;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUpload() {
        return upload;
    }
}
