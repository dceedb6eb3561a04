/*
 * Login response adding the token string that LoginActivity stores under the key "Token".
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

public class ProfileLoginResult extends MotherResult {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
