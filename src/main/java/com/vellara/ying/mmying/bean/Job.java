/*
 * Serializable record of one job listing, with every value kept as a String behind a plain getter
 * and setter. Numeric-looking values such as counts and scores arrive unparsed and must be
 * converted by whoever needs numbers. Because it is Serializable, a Job can travel as a
 * Serializable extra or be written to an object stream.
 */
package com.vellara.ying.mmying.bean;

import java.io.Serializable;

public class Job implements Serializable{
    /**
     * Fixed at 1 so serialized Jobs keep deserializing after compatible field changes. Changing
     * this value makes previously serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * No field has an initializer and nothing here validates input, so a getter returns null for
     * any field that was never set.
     */
    private String jobId;
    private String jobName;
    private String companyName;
    private String jobMoney;
    private String jobTime;
    private String jobNum;
    private String edu;
    private String score;
    private String remainNum;
    private String workAddress;
    private String companyId;
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getRemainNum() {
        return remainNum;
    }
    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    public String getJobName() {
        return jobName;
    }
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
    public String getJobMoney() {
        return jobMoney;
    }
    public void setJobMoney(String jobMoney) {
        this.jobMoney = jobMoney;
    }
    public String getJobTime() {
        return jobTime;
    }
    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }
    public String getJobNum() {
        return jobNum;
    }
    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }
    public String getEdu() {
        return edu;
    }
    public void setEdu(String edu) {
        this.edu = edu;
    }
    public String getWorkAddress() {
        return workAddress;
    }
    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }
}
