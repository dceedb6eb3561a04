/*
 * Exercises the profile and pet editors end to end against ApiServer. Each test signs in as a
 * seeded account, opens ModifyPersonalActivity through MainActivity's menu and drives widgets and
 * dialogs as a user would. It then checks both the screen and the server, the latter by forcing a
 * fresh profile fetch. Photos are generated green PNGs, and an avatar counts as shown when the
 * centre pixel of its view has the expected colour. pickPhoto takes the ActivityController because
 * it moves the screen through stop and restart.
 */
package com.SydaVel.Petbook;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.Petbook.Activity.ModifyPersonalActivity;
import com.SydaVel.Petbook.Activity.ModifyPetActivity;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EditProfileTest extends AppTest {
    /**
     * Opaque colour filling every picked photo; shows compares view centres against it.
     */
    private static final int GREEN = 0xFF12AB34;

    @Test
    public void editsTheOwnProfileFromTheMenu() throws Exception {
        ActivityController<ModifyPersonalActivity> screen = openEditor("alice", 1);
        ModifyPersonalActivity editor = screen.get();
        // The avatar loads asynchronously, and shows stays false until the button is laid out and
        // drawn in this colour.
        waitFor(() -> shows(editor, R.id.avatarButton, 0xFFDC2828));
        assertEquals("小白", text(editor, R.id.nicknameText));
        // The last cell is the add-pet cell, after the account's one pet.
        assertEquals(asList("豆豆", "添加新宠物"), cells(editor));
        CheckBox box = editor.findViewById(R.id.havePetCheckBox);
        assertTrue(box.isChecked());
        box.performClick();
        // Unchecking the box hides the pet list as INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.petListView).getVisibility());

        byte[] photo = pickPhoto(screen, R.id.avatarButton);
        ((TextView) editor.findViewById(R.id.nicknameText)).setText("小黑");
        editor.findViewById(R.id.doneButton).performClick();
        // Waits for the editor to finish before reading the toast it left.
        waitFor(editor::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Opened again, the editor shows what was saved.
        waitFor(() -> "小黑".equals(ProfileManager.getInstance().getSelfUserInfo().getNickname()));
        ModifyPersonalActivity again = fromMenu().get();
        assertEquals("小黑", text(again, R.id.nicknameText));
        waitFor(() -> shows(again, R.id.avatarButton, GREEN));
        // refreshed fetches anew, so this checks what the server stored rather than the cache.
        ProfileUserInfo saved = refreshed();
        assertEquals("小黑", saved.getNickname());
        assertArrayEquals(photo, download(saved.getAvatarURL()));
    }

    @Test
    public void profileEditorRefusesBadInputAndNeedsTheCachedProfile() throws Exception {
        // For dave, Done is refused with the avatar button marked.
        ModifyPersonalActivity dave = openEditor("dave", 4).get();
        done(dave, R.id.avatarButton, "请上传头像");
        ModifyPersonalActivity editor = openEditor("alice", 1).get();
        // Both the empty string and "Unknown" count as a missing nickname.
        for (String refused : new String[]{"", "Unknown"}) {
            ((TextView) editor.findViewById(R.id.nicknameText)).setText(refused);
            done(editor, R.id.nicknameText, "请输入昵称");
        }
        // The server still has the old nickname and neither editor closed, so the refusals changed
        // nothing.
        assertEquals("小白", refreshed().getNickname());
        assertFalse(dave.isFinishing() || editor.isFinishing());

        // With the cached profile cleared, a new editor closes itself during setup and shows the
        // error toast.
        forgetProfile();
        Activity closed = Robolectric.buildActivity(ModifyPersonalActivity.class).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals("啊！好像有点错误，请再试一次。", ShadowToast.getTextOfLatestToast());
        // Ends only once the cache is filled again, so the cleared static field does not carry
        // into the next test.
        waitFor(() -> ProfileManager.getInstance().getSelfUserInfo() != null);
    }

    @Test
    public void editsAPetFromItsCell() throws Exception {
        ModifyPersonalActivity editor = openEditor("alice", 1).get();
        ActivityController<ModifyPetActivity> screen = openPet(editor, 0);
        ModifyPetActivity pet = screen.get();
        // Opening the first cell shows that pet's saved avatar, name, birthday, breed and sex.
        waitFor(() -> shows(pet, R.id.petAvatarImageButton, 0xFFF0C81E));
        assertEquals("豆豆", text(pet, R.id.petNameTextField));
        assertEquals("2019-05-01", text(pet, R.id.birthdayTextField));
        assertEquals("中华田园犬", text(pet, R.id.breedTextField));
        assertTrue(((Switch) pet.findViewById(R.id.sexSwitch)).isChecked());

        // Month 0 is January, so (2020, 0, 2) reads back as 2020-01-02.
        pickDate(pet, 2020, 0, 2);
        assertEquals("2020-01-02", text(pet, R.id.birthdayTextField));
        // Second species, then its second breed; the server later reports this as breed 202.
        pickBreed(pet, 1, 1);
        assertEquals("布偶猫", text(pet, R.id.breedTextField));
        ((Switch) pet.findViewById(R.id.sexSwitch)).setChecked(false);
        // The choices above outlive the trip to the gallery.
        byte[] photo = pickPhoto(screen, R.id.petAvatarImageButton);
        assertEquals("2020-01-02", text(pet, R.id.birthdayTextField));
        ((TextView) pet.findViewById(R.id.petNameTextField)).setText("豆包");
        // The cell shows the new name as soon as the result reaches the profile editor.
        finishPet(editor, pet);
        assertEquals(asList("豆包", "添加新宠物"), cells(editor));

        PetInfo saved = refreshed().getPetList().get(0);
        assertEquals("豆包", saved.getName());
        assertEquals(Integer.valueOf(202), saved.getBreed());
        // The switch turned off is stored as sex 0.
        assertEquals(Integer.valueOf(0), saved.getSex());
        // The server keeps a time after the date; the assertion message shows the actual value on
        // failure.
        assertTrue(saved.getBirthday(), saved.getBirthday().matches("2020-01-02 \\d\\d:\\d\\d:\\d\\d"));
        assertArrayEquals(photo, download(saved.getAvatarURL()));
    }

    @Test
    public void newPetIsRefusedUntilCompleteThenJoinsTheOwnPets() throws Exception {
        ModifyPersonalActivity editor = openEditor("bob", 2).get();
        // bob has two pets, so cell 2 is the add-pet cell and opens an empty pet editor.
        ActivityController<ModifyPetActivity> screen = openPet(editor, 2);
        ModifyPetActivity pet = screen.get();
        // Each refusal names the first field still missing, and filling it moves the refusal on:
        // avatar, then name, birthday and breed.
        done(pet, R.id.petAvatarImageButton, "请上传头像");
        pickPhoto(screen, R.id.petAvatarImageButton);
        done(pet, R.id.petNameTextField, "输入项不完整");
        ((TextView) pet.findViewById(R.id.petNameTextField)).setText("小花");
        done(pet, R.id.birthdayTextField, "输入项不完整");
        pickDate(pet, 2022, 5, 6);
        done(pet, R.id.breedTextField, "输入项不完整");
        pickBreed(pet, 0, 0);
        finishPet(editor, pet);
        // The new pet joins after the existing ones, both in the editor and on the server.
        assertEquals(asList("花花", "球球", "小花", "添加新宠物"), cells(editor));
        List<String> names = new ArrayList<>();
        refreshed().getPetList().forEach(p -> names.add(p.getName()));
        assertEquals(asList("花花", "球球", "小花"), names);
    }

    private static void forgetProfile() throws Exception {
        // selfUserInfo is static, which is why set takes null as its target object.
        Field self = ProfileManager.class.getDeclaredField("selfUserInfo");
        self.setAccessible(true);
        self.set(null, null);
    }

    /** Signs in and opens the editor from the main menu. */
    private static ActivityController<ModifyPersonalActivity> openEditor(String account, int id) {
        // Seeded passwords are the account name plus "123", e.g. alice123.
        signIn(account, account + "123", id);
        return fromMenu();
    }

    private static ActivityController<ModifyPersonalActivity> fromMenu() {
        // Clearing earlier starts, such as the one LoginActivity made, means the next started
        // activity is the one this menu tap requests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Built after sign-in, MainActivity finds a token and does not redirect.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuModifyPersonal);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyPersonalActivity.class, intent).setup();
    }

    private static ProfileUserInfo refreshed() {
        // The wait ends when getSelfUserInfo returns an object other than the one held before the
        // refresh, compared by identity.
        ProfileUserInfo old = ProfileManager.getInstance().getSelfUserInfo();
        ProfileManager.getInstance().refreshSelfProfile();
        waitFor(() -> ProfileManager.getInstance().getSelfUserInfo() != old);
        return ProfileManager.getInstance().getSelfUserInfo();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> cells(Activity editor) {
        AdapterView<?> list = editor.findViewById(R.id.petListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh cell for each position, and its
            // petName text is read.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.petName)).getText().toString());
        }
        return names;
    }

    private static boolean shows(Activity activity, int id, int colour) {
        View view = activity.findViewById(id);
        // A view not yet laid out has width 0, and createBitmap rejects a zero size, so this
        // returns false to keep waiting.
        if (view.getWidth() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples the centre pixel only, e.g. (50, 25) on a 100 × 50 view.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) == colour;
    }

    /**
     * Taps the avatar, grants the storage permission if asked, and answers the gallery with a green
     * PNG; as on a device, the gallery stops the screen, which restarts (onRestart, onStart) before
     * the result and resumes after it.
     */
    private static byte[] pickPhoto(ActivityController<? extends Activity> screen, int id) throws Exception {
        Activity activity = screen.get();
        File file = File.createTempFile("pick", ".png", activity.getCacheDir());
        // A 32 × 32 bitmap filled with GREEN, written as PNG so that the bytes decode back to that
        // exact colour.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // asks is true when READ_EXTERNAL_STORAGE is not yet granted; checkSelfPermission returns
        // 0 once it is.
        boolean asks = activity.checkSelfPermission(READ_EXTERNAL_STORAGE) != 0;
        activity.findViewById(id).performClick();
        ShadowActivity shadow = shadowOf(activity);
        if (asks) {
            // Grants the permission and delivers the answer to the activity by hand, reusing the
            // request code of its last request; 0 in the results array means granted.
            shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                    new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        }
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The screen goes through pause, stop and restart before the result, as when the gallery
        // covers it.
        screen.pause().stop().restart();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        screen.resume();
        waitFor(() -> shows(activity, id, GREEN));
        // The exact file bytes, for comparison with what the server later serves.
        return Files.readAllBytes(file.toPath());
    }

    private static void pickDate(Activity pet, int year, int month, int day) {
        pet.findViewById(R.id.birthdayTextField).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns once the positive button has dismissed the dialog.
        waitFor(() -> !dialog.isShowing());
    }

    private static void pickBreed(Activity pet, int species, int breed) {
        pet.findViewById(R.id.breedTextField).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(species);
        // The breed list is a second dialog, so the latest dialog is looked up again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(breed);
        waitFor(() -> true);
    }

    /** Taps Done, expecting a refusal with the toast and the field marked. */
    private static void done(Activity activity, int marked, String toast) {
        // Clearing any earlier shake first makes the later non-null check prove a new mark from
        // this tap.
        activity.findViewById(marked).clearAnimation();
        activity.findViewById(R.id.doneButton).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused field carries a running animation, which this detects.
        assertNotNull(activity.findViewById(marked).getAnimation());
    }

    private static ActivityController<ModifyPetActivity> openPet(ModifyPersonalActivity editor, int cell) {
        AdapterView<?> list = editor.findViewById(R.id.petListView);
        // Position and id are both the cell index; no child view is passed.
        list.performItemClick(null, cell, cell);
        // The profile editor starts the pet editor for a result, and the pet screen is built from
        // that intent.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ModifyPetActivity.class, intent).setup();
    }

    /** Taps Done on the pet editor and hands its result back to the profile editor. */
    private static void finishPet(ModifyPersonalActivity editor, ModifyPetActivity pet) {
        pet.findViewById(R.id.doneButton).performClick();
        waitFor(pet::isFinishing);
        // 1 is Activity.RESULT_FIRST_USER, the code the pet editor sets on a successful Done.
        assertEquals(1, shadowOf(pet).getResultCode());
        // Hands the pet editor's result intent back to the profile editor, under the intent that
        // identifies the ModifyPetActivity request.
        shadowOf(editor).receiveResult(new Intent(editor, ModifyPetActivity.class), 1, shadowOf(pet).getResultIntent());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
