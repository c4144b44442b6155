/*
 * Holds the reply for one company: the BaseResponse head, its text fields, and its pictures as
 * PictureBean entries. quality and score are Strings, so a caller parses or maps them before
 * comparing or sorting.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

/**
 * Company details. quality is a code "1" to "6", score a number as text; companyImgList starts empty.
 */
public class CompanyNewsResponse extends BaseResponse {
    private String name;
    private String address;
    private String quality;
    private String trade;
    private String des;
    private String score;
    /**
     * Starts as an empty list, so a caller can loop over it without a null check unless
     * setCompanyImgList has stored null.
     */
    private ArrayList<PictureBean> companyImgList = new ArrayList<PictureBean>();
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getQuality() {
        return quality;
    }
    public void setQuality(String quality) {
        this.quality = quality;
    }
    public String getTrade() {
        return trade;
    }
    public void setTrade(String trade) {
        this.trade = trade;
    }
    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public ArrayList<PictureBean> getCompanyImgList() {
        return companyImgList;
    }
    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getCompanyImgList.
     */
    public void setCompanyImgList(ArrayList<PictureBean> companyImgList) {
        this.companyImgList = companyImgList;
    }
}
