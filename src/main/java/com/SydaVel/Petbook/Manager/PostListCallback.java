/*
 * Receives the post list that a `PostManager` load produces; the list may be null.
 */
package com.SydaVel.Petbook.Manager;

import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;

import java.util.ArrayList;

public interface PostListCallback {
    public void onPostsLoaded(ArrayList<PostInfo> postInfos);
}
