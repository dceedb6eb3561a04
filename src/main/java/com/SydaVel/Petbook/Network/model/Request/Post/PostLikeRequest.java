/*
 * Request body with a post id and a like value; both are primitive ints, so a field never set
 * still holds 0.
 */
package com.SydaVel.Petbook.Network.model.Request.Post;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class PostLikeRequest extends MotherRequest {
    private int like;
    private int postId;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
