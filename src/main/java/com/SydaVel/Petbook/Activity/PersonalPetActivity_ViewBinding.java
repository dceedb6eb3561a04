/*
 * Connects PersonalPetActivity's gridView field to the view found under the given root, and nulls
 * it again on unbind; unbinding a second time throws.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;

public class PersonalPetActivity_ViewBinding implements Unbinder {
  private PersonalPetActivity target;

  public PersonalPetActivity_ViewBinding(PersonalPetActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    PersonalPetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
