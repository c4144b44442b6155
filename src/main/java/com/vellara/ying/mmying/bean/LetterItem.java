/*
 * Pairs an eId string with a list of SchoolItem entries and is the doc element of SchoolResponse.
 * The list starts empty, and setSchools stores the given list by reference.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class LetterItem {
    private String eId;
    private ArrayList<SchoolItem> schools = new ArrayList<SchoolItem>();
    public String geteId() {
        return eId;
    }
    public void seteId(String eId) {
        this.eId = eId;
    }
    public ArrayList<SchoolItem> getSchools() {
        return schools;
    }
    public void setSchools(ArrayList<SchoolItem> schools) {
        this.schools = schools;
    }
}
