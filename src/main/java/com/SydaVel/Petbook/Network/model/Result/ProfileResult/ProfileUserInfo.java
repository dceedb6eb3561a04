/*
 * A user's profile with scalar details, the follow and fans lists and the owned pets.
 * ProfileManager's cached own profile has this type, and the tests read it after each refresh.
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

import java.util.ArrayList;

public class ProfileUserInfo {
    /**
     * An Integer, compared with an int id in the tests' sign-in wait.
     */
    private Integer id;
    private String nickname;
    private String avatarURL;
    private String city;
    private ArrayList<ProfileUserFollow> followList;
    private ArrayList<ProfileUserFollow> fansList;
    /**
     * Pets in the order the profile editor lists them, before its add cell; for bob the tests
     * expect 花花, 球球.
     */
    private ArrayList<PetInfo> petList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public ArrayList<ProfileUserFollow> getFollowList() {
        return followList;
    }

    public void setFollowList(ArrayList<ProfileUserFollow> followList) {
        this.followList = followList;
    }

    public ArrayList<ProfileUserFollow> getFansList() {
        return fansList;
    }

    public void setFansList(ArrayList<ProfileUserFollow> fansList) {
        this.fansList = fansList;
    }

    public ArrayList<PetInfo> getPetList() {
        return petList;
    }

    public void setPetList(ArrayList<PetInfo> petList) {
        this.petList = petList;
    }
}
