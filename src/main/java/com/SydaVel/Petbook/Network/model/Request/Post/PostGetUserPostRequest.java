/*
 * Request body with a nullable Integer profileId, plus the token MotherRequest copied when this
 * object was built.
 */
package com.SydaVel.Petbook.Network.model.Request.Post;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class PostGetUserPostRequest extends MotherRequest {
    private Integer profileId;

    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }
}
