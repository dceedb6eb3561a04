/*
 * Request body naming a profile by a String profileId, along with the token MotherRequest copied.
 */
package com.SydaVel.Petbook.Network.model.Request.Profile;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class ProfileGetUserProfileRequest extends MotherRequest {
    private String profileId;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
