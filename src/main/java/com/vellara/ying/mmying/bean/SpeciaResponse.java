/*
 * BaseResponse subtype whose doc list of Specia has no initializer, so getDoc returns null until
 * set.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class SpeciaResponse extends BaseResponse{
    private ArrayList<Specia> doc;
    public ArrayList<Specia> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<Specia> doc) {
        this.doc = doc;
    }
}
