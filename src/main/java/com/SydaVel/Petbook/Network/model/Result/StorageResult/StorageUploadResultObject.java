/*
 * A stored file as the server reports it: its storage id, full URL and thumbnail URL. It extends
 * RealmObject so that PetInfo can keep a RealmList of photos of this type.
 */
package com.SydaVel.Petbook.Network.model.Result.StorageResult;

import io.realm.RealmObject;

public class StorageUploadResultObject extends RealmObject {
    private Integer storageId;
    private String url;
    private String thumbnailURL;

    public Integer getStorageId() {
        return storageId;
    }

    public void setStorageId(Integer storageId) {
        this.storageId = storageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
}
