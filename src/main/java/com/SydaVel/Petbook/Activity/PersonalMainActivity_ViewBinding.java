/*
 * Connects PersonalMainActivity's listView and bgView fields to views found under the given root,
 * and nulls them again on unbind. findRequiredViewAsType fails if an id is missing or the view has
 * the wrong type.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;

public class PersonalMainActivity_ViewBinding implements Unbinder {
  private PersonalMainActivity target;

  public PersonalMainActivity_ViewBinding(PersonalMainActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.bgView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'bgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonalMainActivity target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.bgView = null;
  }
}
