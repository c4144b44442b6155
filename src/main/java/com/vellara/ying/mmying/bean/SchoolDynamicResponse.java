/*
 * BaseResponse subtype whose doc list of SchoolDynamic starts empty, so getDoc is null only after
 * setDoc(null).
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class SchoolDynamicResponse extends BaseResponse {
    private ArrayList<SchoolDynamic> doc = new ArrayList<SchoolDynamic>();

    public ArrayList<SchoolDynamic> getDoc() {
        return doc;
    }

    public void setDoc(ArrayList<SchoolDynamic> doc) {
        this.doc = doc;
    }
}
