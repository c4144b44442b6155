/*
 * BaseResponse subtype whose doc is a list of CompanyItem groups, each with its own Companys list.
 * The doc list starts empty.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class CompanyResponse extends BaseResponse {
    private ArrayList<CompanyItem> doc = new ArrayList<CompanyItem>();
    public ArrayList<CompanyItem> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<CompanyItem> doc) {
        this.doc = doc;
    }
}
