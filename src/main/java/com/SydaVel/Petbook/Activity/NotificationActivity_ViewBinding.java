/*
 * Binds NotificationActivity's listView and bgView by id from the given root view and clears them
 * again on unbind; ButterKnife.bind in the activity creates it.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'bgView'", ImageView.class);
  }


  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.bgView = null;
  }
}
