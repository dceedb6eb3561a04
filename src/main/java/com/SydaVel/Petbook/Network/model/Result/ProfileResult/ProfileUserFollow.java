/*
 * One entry of a follow or fans list: the other profile's id, nickname, avatar URL and city. The
 * id is a String here, although ProfileUserInfo keeps its own id as an Integer, so matching the
 * two needs a conversion.
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

public class ProfileUserFollow {
    private String profileId;
    private String nickname;
    private String avatarURL;
    private String city;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
