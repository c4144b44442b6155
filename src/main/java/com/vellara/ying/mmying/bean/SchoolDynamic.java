package com.vellara.ying.mmying.bean;

/**
 * A campus recruiting item; jobId is the job a tap opens.
 */
public class SchoolDynamic {
    private String jobId;
    private String title;
    private String time;
    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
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
}
