/*
 * BaseResponse subtype whose doc list of Community starts empty, so getDoc is null only after
 * setDoc(null).
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class CommunityResponse extends BaseResponse {
    private ArrayList<Community> doc = new ArrayList<Community>();

    public ArrayList<Community> getDoc() {
        return doc;
    }

    public void setDoc(ArrayList<Community> doc) {
        this.doc = doc;
    }
}
