/*
 * BaseResponse subtype whose doc list of Comment starts empty, so getDoc is null only after
 * setDoc(null).
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class CommentsResponse extends BaseResponse {
    private ArrayList<Comment> doc = new ArrayList<Comment>();

    public ArrayList<Comment> getDoc() {
        return doc;
    }

    public void setDoc(ArrayList<Comment> doc) {
        this.doc = doc;
    }
}
