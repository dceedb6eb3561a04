/*
 * Connects PostAdapter's annotated view fields to the views of one cell. The constructor looks up
 * each of the twelve views by id under the given root, checks its type and writes it straight into
 * the adapter's package-visible field, so each new binding overwrites the fields set by the
 * previous one. unbind nulls the same fields and then its own target, so a second call on the same
 * binding throws IllegalStateException.
 */
package com.SydaVel.Petbook.Adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.sackcentury.shinebuttonlib.ShineButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostAdapter_ViewBinding implements Unbinder {
    private PostAdapter target;

    public PostAdapter_ViewBinding(PostAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the cell layout or the view has
        // another type, and it names the field in the error using the description string.
        target.headerButton = Utils.findRequiredViewAsType(source, R.id.headerButton, "field 'headerButton'", Button.class);
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", CircleImageView.class);
        target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.nicknameTextView, "field 'nicknameTextView'", TextView.class);
        target.sentTimeTextView = Utils.findRequiredViewAsType(source, R.id.sentTimeTextView, "field 'sentTimeTextView'", TextView.class);
        // The layout id postContentTextView feeds the field named contentTextView, so renaming
        // either one means updating this line.
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.postContentTextView, "field 'contentTextView'", TextView.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.followButton, "field 'followButton'", Button.class);
        target.nineGridImageView = Utils.findRequiredViewAsType(source, R.id.gridImageView, "field 'nineGridImageView'", NineGridImageView.class);
        target.labelsTextWebView = Utils.findRequiredViewAsType(source, R.id.labelsTextWebView, "field 'labelsTextWebView'", WebView.class);
        target.replyButton = Utils.findRequiredViewAsType(source, R.id.replyButton, "field 'replyButton'", Button.class);
        target.replyCountTextView = Utils.findRequiredViewAsType(source, R.id.replyCountTextView, "field 'replyCountTextView'", TextView.class);
        target.likeButton = Utils.findRequiredViewAsType(source, R.id.likeButton, "field 'likeButton'", ShineButton.class);
        target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.likeCountTextView, "field 'likeCountTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PostAdapter target = this.target;
        // The target is cleared before the fields, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerButton = null;
        target.avatarImageView = null;
        target.nicknameTextView = null;
        target.sentTimeTextView = null;
        target.contentTextView = null;
        target.followButton = null;
        target.nineGridImageView = null;
        target.labelsTextWebView = null;
        target.replyButton = null;
        target.replyCountTextView = null;
        target.likeButton = null;
        target.likeCountTextView = null;
    }
}
