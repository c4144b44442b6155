/*
 * Holds one campus activity's text fields and picture URL, all Strings, so the whole object
 * serializes with Java's default mechanism and needs no custom code.
 */
package com.vellara.ying.mmying.bean;

import java.io.Serializable;

/**
 * A campus activity. Serializable because XyhdDynamicFragment hands it to HdxqActivity as the
 * "xyhd" intent extra.
 */
public class Xyhd implements Serializable {
    /**
     * Fixed at 1, so a serialized Xyhd still reads back after compatible field changes. Changing
     * the value makes streams written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String time;
    private String address;
    private String manager;
    private String content;
    private String imgUrl;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getManager() {
        return manager;
    }
    public void setManager(String manager) {
        this.manager = manager;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
