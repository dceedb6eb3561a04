/*
 * Request body for saving a pet: petId picks the pet, and the other fields carry its name, breed
 * code, sex code, birthday text, marriage status and avatar storage id. All of them are nullable
 * objects, so any of them may be left unset.
 */
package com.SydaVel.Petbook.Network.model.Request.Profile;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class ProfileUpdatePetInfoRequest extends MotherRequest {
    private Integer petId;
    private String name;
    private Integer breed;
    private Integer sex;
    private String birthday;
    private Integer marriageStatus;
    /**
     * An Integer here, while PetInfo stores avatarId as a String, so copying between the two needs
     * a conversion.
     */
    private Integer avatarId;

    public Integer getPetId() {
        return petId;
    }

    public void setPetId(Integer petId) {
        this.petId = petId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getBreed() {
        return breed;
    }

    public void setBreed(Integer breed) {
        this.breed = breed;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getMarriageStatus() {
        return marriageStatus;
    }

    public void setMarriageStatus(Integer marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public Integer getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }
}
