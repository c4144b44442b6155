package com.vellara.ying.mmying.bean;

/**
 * A company recruiting at the school, listed on the home screen under its letter.
 */
public class Companys {
    private String companyId;
    private String companyName;
    private String time;
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
