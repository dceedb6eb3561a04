/*
 * Links NewPostActivity's four view fields to the views in its layout and clears them again on
 * unbind.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;
import com.jaeger.ninegridimageview.NineGridImageView;

public class NewPostActivity_ViewBinding implements Unbinder {
  private NewPostActivity target;

  public NewPostActivity_ViewBinding(NewPostActivity target, View source) {
    this.target = target;

    // Required lookups throw when the view is missing or has another type; the two optional
    // lookups below may leave their fields null.
    target.postContentEditText = Utils.findRequiredViewAsType(source, R.id.postContentEditText, "field 'postContentEditText'", EditText.class);
    target.gridImageView = Utils.findRequiredViewAsType(source, R.id.gridImageView, "field 'gridImageView'", NineGridImageView.class);
    target.labelsTextWebView = Utils.findOptionalViewAsType(source, R.id.labelsTextWebView, "field 'labelsTextWebView'", WebView.class);
    target.customLabelEditText = Utils.findOptionalViewAsType(source, R.id.customLabelEditText, "field 'customLabelEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    NewPostActivity target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postContentEditText = null;
    target.gridImageView = null;
    target.labelsTextWebView = null;
    target.customLabelEditText = null;
  }
}
