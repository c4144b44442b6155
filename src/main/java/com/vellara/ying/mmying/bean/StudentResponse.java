/*
 * Holds a student's reply: the BaseResponse head, the personal and school fields, and the resume
 * pictures as PictureBean entries. Each picker choice is stored twice, as a name and its id
 * (special with specialId, census with censusId). Whoever sets one half of a pair sets its partner
 * too, or the two end up naming different entries.
 */
package com.vellara.ying.mmying.bean;

import java.util.ArrayList;

/**
 * A student's profile and resume. sex, edu and political are codes as text; signId is null (or "null") when unsigned; imgUrlList starts empty.
 */
public class StudentResponse extends BaseResponse {
    private String name;
    private String sex;
    /**
     * age is text like every other field here, so a caller parses it before comparing or computing
     * with it.
     */
    private String age;
    private String phone;
    private String mail;
    private String address;
    private String schoolName;
    /**
     * special and census hold the names; specialId and censusId hold the matching ids from Specia
     * and Hj.
     */
    private String special;
    private String specialId;
    private String census;
    private String censusId;
    private String edu;
    private String political;
    private String introduce;
    /**
     * Test it with signId == null || "null".equals(signId); checking only one of the two forms
     * misses the other.
     */
    private String signId;
    private String headUrl;
    /**
     * Starts as an empty list; setImgUrlList swaps in the caller's own list without copying it,
     * and that list may be null.
     */
    private ArrayList<PictureBean> imgUrlList = new ArrayList<PictureBean>();
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getMail() {
        return mail;
    }
    public void setMail(String mail) {
        this.mail = mail;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getSchoolName() {
        return schoolName;
    }
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
    public String getSpecial() {
        return special;
    }
    public void setSpecial(String special) {
        this.special = special;
    }
    public String getSpecialId() {
        return specialId;
    }
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }
    public String getCensus() {
        return census;
    }
    public void setCensus(String census) {
        this.census = census;
    }
    public String getCensusId() {
        return censusId;
    }
    public void setCensusId(String censusId) {
        this.censusId = censusId;
    }
    public String getEdu() {
        return edu;
    }
    public void setEdu(String edu) {
        this.edu = edu;
    }
    public String getPolitical() {
        return political;
    }
    public void setPolitical(String political) {
        this.political = political;
    }
    public String getIntroduce() {
        return introduce;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public String getSignId() {
        return signId;
    }
    public void setSignId(String signId) {
        this.signId = signId;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public ArrayList<PictureBean> getImgUrlList() {
        return imgUrlList;
    }
    public void setImgUrlList(ArrayList<PictureBean> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }
}
