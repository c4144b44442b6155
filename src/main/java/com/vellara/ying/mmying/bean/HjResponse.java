/*
 * BaseResponse subtype whose doc list of Hj has no initializer, so getDoc returns null until
 * setDoc is called.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class HjResponse extends BaseResponse{
    private ArrayList<Hj> doc;
    public ArrayList<Hj> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<Hj> doc) {
        this.doc = doc;
    }
}
