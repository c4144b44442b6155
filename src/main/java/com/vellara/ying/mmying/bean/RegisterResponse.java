package com.vellara.ying.mmying.bean;

/**
 * Reply of Bus100501: the new account's password, encoded with the server key.
 */
public class RegisterResponse extends BaseResponse {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
