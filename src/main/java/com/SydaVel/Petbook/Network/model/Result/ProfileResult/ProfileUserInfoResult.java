/*
 * Response wrapping one ProfileUserInfo, read with getProfile, beside the fields MotherResult
 * defines.
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

public class ProfileUserInfoResult extends MotherResult {
    private ProfileUserInfo profile;

    public ProfileUserInfo getProfile() {
        return profile;
    }

    public void setProfile(ProfileUserInfo profile) {
        this.profile = profile;
    }
}
