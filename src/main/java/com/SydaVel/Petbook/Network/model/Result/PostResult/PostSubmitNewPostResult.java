/*
 * A response holder that adds the newly created post, a PostInfo, to MotherResult; the getter
 * returns the same instance that was set.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

public class PostSubmitNewPostResult extends MotherResult {
    private PostInfo post;

    public PostInfo getPost() {
        return post;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }
}
