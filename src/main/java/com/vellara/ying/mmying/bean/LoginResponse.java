/*
 * BaseResponse subtype carrying the user identifiers returned by login.
 */
package com.vellara.ying.mmying.bean;

public class LoginResponse extends BaseResponse {
    /**
     * userId, baseKey and isManage start as empty strings, so their getters stay non-null unless a
     * setter passes null. phone has no initializer and starts null.
     */
    private String userId="";
    private String baseKey="";
    private String isManage="";
    private String phone;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getBaseKey() {
        return baseKey;
    }
    public void setBaseKey(String baseKey) {
        this.baseKey = baseKey;
    }
    public String getIsManage() {
        return isManage;
    }
    public void setIsManage(String isManage) {
        this.isManage = isManage;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
