/*
 * BaseResponse subtype whose doc list of Xyhd starts empty rather than null.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class XyhdResponse extends BaseResponse {
    private ArrayList<Xyhd> doc = new ArrayList<Xyhd>();

    public ArrayList<Xyhd> getDoc() {
        return doc;
    }

    public void setDoc(ArrayList<Xyhd> doc) {
        this.doc = doc;
    }
}
