/*
 * Extends the post query with date, like-count, range and row-count limits on top of the inherited
 * offset and range type; any field left null is left out of the JSON that Gson builds for
 * postRequest.
 */
package com.SydaVel.Petbook.Network.model.Request.Post;

public class PostGetPostLimitParameter extends PostGetPostRequest {
    private Float dateAfter;
    private Integer likeLimit;
    private Float range;
    private Integer rowLimit;

    public Float getDateAfter() {
        return dateAfter;
    }

    public void setDateAfter(Float dateAfter) {
        this.dateAfter = dateAfter;
    }

    public Integer getLikeLimit() {
        return likeLimit;
    }

    public void setLikeLimit(Integer likeLimit) {
        this.likeLimit = likeLimit;
    }

    public Integer getRowLimit() {
        return rowLimit;
    }

    public void setRowLimit(Integer rowLimit) {
        this.rowLimit = rowLimit;
    }
}
