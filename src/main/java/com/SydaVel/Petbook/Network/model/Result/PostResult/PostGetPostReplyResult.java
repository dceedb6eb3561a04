/*
 * A response holder that adds a list of ReplyInfo entries to MotherResult, and the getter returns
 * that same list instance.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

import java.util.ArrayList;

public class PostGetPostReplyResult extends MotherResult {
    private ArrayList<ReplyInfo> replyList;

    public ArrayList<ReplyInfo> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<ReplyInfo> replyList) {
        this.replyList = replyList;
    }
}
