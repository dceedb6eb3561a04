/*
 * Request body for the own profile: a nullable avatar storage id and nickname, sent with the token
 * MotherRequest captured.
 */
package com.SydaVel.Petbook.Network.model.Request.Profile;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class ProfileUpdateUserProfileRequest extends MotherRequest {
    private Integer avatarId;
    private String nickname;

    public Integer getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
