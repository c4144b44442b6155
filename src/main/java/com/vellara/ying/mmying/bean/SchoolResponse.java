/*
 * BaseResponse subtype whose doc is a list of LetterItem groups, each holding SchoolItem entries.
 * The doc list starts empty.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class SchoolResponse extends BaseResponse {
    private ArrayList<LetterItem> doc = new ArrayList<LetterItem>();
    public ArrayList<LetterItem> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<LetterItem> doc) {
        this.doc = doc;
    }
}
