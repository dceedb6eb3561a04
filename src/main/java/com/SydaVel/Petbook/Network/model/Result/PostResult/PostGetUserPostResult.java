/*
 * Response type that adds a list of PostInfo to what MotherResult holds; the getter returns the
 * stored list itself, not a copy.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import java.util.ArrayList;

public class PostGetUserPostResult extends MotherResult {
    private ArrayList<PostInfo> postList;

    public ArrayList<PostInfo> getPostList() {
        return postList;
    }

    public void setPostList(ArrayList<PostInfo> postList) {
        this.postList = postList;
    }
}
