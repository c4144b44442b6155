package com.vellara.ying.mmying.bean;

/**
 * A school of the school picker, listed under its letter.
 */
public class SchoolItem {
    private String schoolCode;
    private String schoolName;
    public String getSchoolCode() {
        return schoolCode;
    }
    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
    public String getSchoolName() {
        return schoolName;
    }
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
