package com.vellara.ying.mmying.bean;

/**
 * Common head of every server reply: retcode "000000" means success, retinfo carries the server's message.
 */
public class BaseResponse {
    private String retcode;
    private String retinfo;
    public String getRetcode() {
        return retcode;
    }
    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
    public String getRetinfo() {
        return retinfo;
    }
    public void setRetinfo(String retinfo) {
        this.retinfo = retinfo;
    }
}
