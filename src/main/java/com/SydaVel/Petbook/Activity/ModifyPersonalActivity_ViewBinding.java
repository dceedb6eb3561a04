/*
 * Assigns the six @BindView fields of ModifyPersonalActivity by id from the source view, and
 * unbind sets them back to null.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.Petbook.View.HorizontalListView;
import com.SydaVel.bumle.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ModifyPersonalActivity_ViewBinding implements Unbinder {
  private ModifyPersonalActivity target;

  public ModifyPersonalActivity_ViewBinding(ModifyPersonalActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or its view has a
    // different type.
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
    target.avatarButton = Utils.findRequiredViewAsType(source, R.id.avatarButton, "field 'avatarButton'", ImageButton.class);
    target.nicknameTextField = Utils.findRequiredViewAsType(source, R.id.nicknameText, "field 'nicknameTextField'", MaterialEditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.havePetCheckBox, "field 'checkBox'", CheckBox.class);
    target.petListView = Utils.findRequiredViewAsType(source, R.id.petListView, "field 'petListView'", HorizontalListView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPersonalActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.avatarButton = null;
    target.nicknameTextField = null;
    target.checkBox = null;
    target.petListView = null;
    target.doneButton = null;
  }
}
