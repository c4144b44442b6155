/*
 * Holds the reply for one job: the BaseResponse head, the job's text fields, and its pictures as
 * PictureBean entries. Every scalar, the counts included, is a String, so a caller parses needNum,
 * signNum or remainNum itself before doing any arithmetic.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

/**
 * Job details. edu is a code "1" to "6", isTd is "2" once the user has applied; imgUrlList starts empty.
 */
public class JobDetailResponse extends BaseResponse {
    private String title;
    private String time;
    private String money;
    private String workAddress;
    /**
     * needNum, signNum and remainNum are counts kept as text. The class neither parses them nor
     * checks that they agree, so remainNum is exactly what the server sent, not a value worked out
     * from the other two.
     */
    private String needNum;
    private String signNum;
    private String remainNum;
    /**
     * A code as text, not a number, so compare it with equals against "1" to "6".
     */
    private String edu;
    private String sbfl;
    private String qtfl;
    private String des;
    private String phone;
    private String companyId;
    private String companyName;
    /**
     * Compare it with "2".equals(isTd) rather than ==; that form also gives false when isTd is
     * null.
     */
    private String isTd;
    /**
     * Starts as an empty list, so a caller can loop over it without a null check unless
     * setImgUrlList has stored null.
     */
    private ArrayList<PictureBean> imgUrlList = new ArrayList<PictureBean>();
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public String getWorkAddress() {
        return workAddress;
    }
    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }
    public String getNeedNum() {
        return needNum;
    }
    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }
    public String getSignNum() {
        return signNum;
    }
    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }
    public String getRemainNum() {
        return remainNum;
    }
    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }
    public String getEdu() {
        return edu;
    }
    public void setEdu(String edu) {
        this.edu = edu;
    }
    public String getSbfl() {
        return sbfl;
    }
    public void setSbfl(String sbfl) {
        this.sbfl = sbfl;
    }
    public String getQtfl() {
        return qtfl;
    }
    public void setQtfl(String qtfl) {
        this.qtfl = qtfl;
    }
    public String getDes() {
        return des;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getIsTd() {
        return isTd;
    }
    public void setIsTd(String isTd) {
        this.isTd = isTd;
    }
    public ArrayList<PictureBean> getImgUrlList() {
        return imgUrlList;
    }
    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getImgUrlList.
     */
    public void setImgUrlList(ArrayList<PictureBean> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }
}
