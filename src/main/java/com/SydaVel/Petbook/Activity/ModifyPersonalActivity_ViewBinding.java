package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.SydaVel.Petbook.View.HorizontalListView;
import com.SydaVel.bumle.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ModifyPersonalActivity_ViewBinding implements Unbinder {
  private ModifyPersonalActivity target;

  public ModifyPersonalActivity_ViewBinding(ModifyPersonalActivity target, View source) {
    this.target = target;

    target.backgroundView = a_2.b(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
    target.avatarButton = a_2.b(source, R.id.avatarButton, "field 'avatarButton'", ImageButton.class);
    target.nicknameTextField = a_2.b(source, R.id.nicknameText, "field 'nicknameTextField'", MaterialEditText.class);
    target.checkBox = a_2.b(source, R.id.havePetCheckBox, "field 'checkBox'", CheckBox.class);
    target.petListView = a_2.b(source, R.id.petListView, "field 'petListView'", HorizontalListView.class);
    target.doneButton = a_2.b(source, R.id.doneButton, "field 'doneButton'", Button.class);
  }
}
