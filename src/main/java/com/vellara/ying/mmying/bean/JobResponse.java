/*
 * BaseResponse subtype wrapping a list of Job listings in doc, which starts empty rather than
 * null.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class JobResponse extends BaseResponse {
    private ArrayList<Job> doc = new ArrayList<Job>();
    public ArrayList<Job> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<Job> doc) {
        this.doc = doc;
    }
}
