/*
 * Pairs an eId string with a list of Companys entries and serves as the doc element of
 * CompanyResponse. The list starts empty, and setCompanys stores the caller's list by reference.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class CompanyItem {
    private String eId;
    private ArrayList<Companys> companys = new ArrayList<Companys>();
    public String geteId() {
        return eId;
    }
    public void seteId(String eId) {
        this.eId = eId;
    }
    public ArrayList<Companys> getCompanys() {
        return companys;
    }
    public void setCompanys(ArrayList<Companys> companys) {
        this.companys = companys;
    }
}
