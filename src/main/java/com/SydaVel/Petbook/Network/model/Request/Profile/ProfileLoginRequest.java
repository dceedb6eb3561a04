/*
 * Credentials body that LoginActivity fills and posts to /Profile/login. As a MotherRequest it
 * also carries whatever token GlobalManager held when it was constructed.
 */
package com.SydaVel.Petbook.Network.model.Request.Profile;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class ProfileLoginRequest extends MotherRequest {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
