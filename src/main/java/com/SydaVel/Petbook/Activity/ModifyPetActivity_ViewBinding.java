/*
 * Looks up the seven bound views of ModifyPetActivity in source by id and type and assigns them to
 * its fields, then clears them all again in unbind.
 */
package com.SydaVel.Petbook.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SydaVel.bumle.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ModifyPetActivity_ViewBinding implements Unbinder {
    private ModifyPetActivity target;

    /**
     * findRequiredViewAsType fails, naming the quoted field, when an id is missing or holds a view
     * of another type, so the layout must contain all seven.
     */
    public ModifyPetActivity_ViewBinding(ModifyPetActivity target, View source) {
        this.target = target;
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", ImageView.class);
        target.petAvatarImageButton = Utils.findRequiredViewAsType(source, R.id.petAvatarImageButton, "field 'petAvatarImageButton'", ImageButton.class);
        target.petNameTextField = Utils.findRequiredViewAsType(source, R.id.petNameTextField, "field 'petNameTextField'", MaterialEditText.class);
        target.birthdayTextField = Utils.findRequiredViewAsType(source, R.id.birthdayTextField, "field 'birthdayTextField'", MaterialEditText.class);
        target.breedTextField = Utils.findRequiredViewAsType(source, R.id.breedTextField, "field 'breedTextField'", MaterialEditText.class);
        target.sexSwitch = Utils.findRequiredViewAsType(source, R.id.sexSwitch, "field 'sexSwitch'", Switch.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
    }

    @Override
    public void unbind() {
        ModifyPetActivity target = this.target;
        // target is cleared on the first unbind, so a second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once unbinding is done.
        target.backgroundView = null;
        target.petAvatarImageButton = null;
        target.petNameTextField = null;
        target.birthdayTextField = null;
        target.breedTextField = null;
        target.sexSwitch = null;
        target.doneButton = null;
    }
}
