/*
 * Carries a new post's text, pet ids, storage ids and labels, serialized by Gson into the submit
 * call.
 */
package com.SydaVel.Petbook.Network.model.Request.Post;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

import java.util.ArrayList;

public class PostSubmitNewPostRequest extends MotherRequest {

    private String content;
    private ArrayList<String> petIdList;
    private ArrayList<Integer> storageIdList;
    private String labels;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getPetIdList() {
        return petIdList;
    }

    /**
     * Setters keep the caller's list itself, so changes made before postRequest serializes the
     * request are sent too; pet ids are strings while storage ids are integers.
     */
    public void setPetIdList(ArrayList<String> petIdList) {
        this.petIdList = petIdList;
    }

    public ArrayList<Integer> getStorageIdList() {
        return storageIdList;
    }

    public void setStorageIdList(ArrayList<Integer> storageIdList) {
        this.storageIdList = storageIdList;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}
