/*
 * Status block of a response: a numeric code and a description, whose des LoginActivity shows when
 * login fails.
 */
package com.SydaVel.Petbook.Network.model.Result;

public class MotherResultReturnStatus {
    private Integer code;
    private String des;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
