package com.vellara.ying.mmying.bean;

/**
 * A post of the school circle as CommunityDynamicFragment shows it: who wrote it, its text and time.
 */
public class Community {
    private String userName;
    private String content;
    private String time;
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
