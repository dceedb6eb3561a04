/*
 * Pet record as a Realm object, so it can be stored in a Realm. Its photo list must therefore be a
 * RealmList whose elements, StorageUploadResultObject, are Realm objects as well. ProfileUserInfo
 * and the pet responses carry it.
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import io.realm.RealmObject;
import io.realm.RealmList;

public class PetInfo extends RealmObject {
    private Integer petId;
    private String name;
    private String avatarURL;
    /**
     * A String here, but an Integer in ProfileUpdatePetInfoRequest.
     */
    private String avatarId;
    private String birthday;
    /**
     * Numeric breed code; the pet editor test expects 202 after picking the second breed of the
     * second species.
     */
    private Integer breed;
    /**
     * Numeric sex code; the same test expects 0 once the sex switch is turned off.
     */
    private Integer sex;
    private RealmList<StorageUploadResultObject> photoStorageList;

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

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public RealmList<StorageUploadResultObject> getPhotoStorageList() {
        return photoStorageList;
    }

    public void setPhotoStorageList(RealmList<StorageUploadResultObject> photoStorageList) {
        this.photoStorageList = photoStorageList;
    }
}
