/*
 * BaseResponse subtype whose doc list of PictureBean has no initializer and stays null until set.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

public class BusinessPlanResponse extends BaseResponse {
    private ArrayList<PictureBean> doc;
    public ArrayList<PictureBean> getDoc() {
        return doc;
    }
    public void setDoc(ArrayList<PictureBean> doc) {
        this.doc = doc;
    }

}
