/*
 * Builds a profile editing screen from ProfileManager's self user info. onCreate blurs a
 * background image, fills in the avatar, nickname and a horizontal pet list, and attaches
 * listeners, or finishes at once when no info is cached. Tapping the avatar opens the gallery
 * through a lazily built TakePhoto proxy whose invoke callback checks permissions, and a
 * successful pick is uploaded with its storage id kept in avatarId. The done button validates the
 * form, then posts avatarId and the nickname to /Profile/updateUserProfile. Tapping a pet cell
 * opens ModifyPetActivity, and the JSON it returns replaces or appends a pet in userInfo's list.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileUpdateUserProfileRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfoResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResult;
import com.SydaVel.Petbook.View.HorizontalListView;
import com.SydaVel.Petbook.Util.ViewUtils;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.sdsmdg.tastytoast.TastyToast;
import com.rengwuxian.materialedittext.MaterialEditText;
import jp.wasabeef.blurry.Blurry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Edits the user's own avatar, nickname and pet list. The take* and invoke overrides receive photo
 * results and permission checks from the photo helper.
 */
public class ModifyPersonalActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Caches a row's two child views in the row's tag, so getView looks them up only when it
     * inflates a new row.
     */
    private static class PetViewHolder {
        TextView nameView;
        ImageView avatarView;
    }

    /**
     * Passes 500 to FadeInBitmapDisplayer.animate only the first time a given URI is shown. Later
     * binds of the same URI skip that call, including rebinds of recycled rows.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static, so it lives for the whole process and is shared by every listener and adapter; a
         * URI that faded once never fades again, even in a new activity. The synchronized wrapper
         * covers single calls only, and contains scans every URI ever recorded.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is neither animated nor recorded, so a later successful load of the
            // same URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The check and the add are two separate calls, so the record is keyed purely by
                // the URI string.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Shows one cell per pet plus a trailing add-pet cell. setPets must be called before the list
     * is laid out, because getCount and getView read pets directly.
     */
    private static class PetListAdapter extends BaseAdapter {
        private List<PetInfo> pets;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;
        /**
         * Each adapter has its own listener instance, but they all share the static URI record
         * above.
         */
        private ImageLoadingListener displayListener = new FadeInImageListener();

        public void setPets(List<PetInfo> pets) {
            this.pets = pets;
        }

        PetListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Rounds pet avatars with a 16 px corner radius and an 8 px margin, and shows the
            // placeholder while loading and for empty or failed URIs.
            this.displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.imageplaceholder)
                    .showImageForEmptyUri(R.drawable.imageplaceholder)
                    .showImageOnFail(R.drawable.imageplaceholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(16 , 8))
                    .build();
        }

        /**
         * The extra count is the add-pet cell: with 3 pets, positions 0 to 2 are pets and position
         * 3 is the add cell.
         */
        @Override public int getCount() { return pets.size() + 1; }

        /**
         * Returns the position itself; the click listener maps positions back to pets through
         * userInfo on its own.
         */
        @Override public Object getItem(int position) { return position; }

        @Override public long getItemId(int position) { return position; }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            PetViewHolder holder;
            // Inflates and caches child views only for a fresh row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_modify_personal_petlist, parent, false);
                holder = new PetViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.petName);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.petAvatar);
                convertView.setTag(holder);
            }
            else { holder = (PetViewHolder) convertView.getTag(); }

            // The position past the last pet is the add-pet cell. Its options differ from
            // displayOptions only in considerExifParams.
            if (position >= pets.size()) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.imageplaceholder)
                        .showImageForEmptyUri(R.drawable.imageplaceholder)
                        .showImageOnFail(R.drawable.imageplaceholder)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(false)
                        .displayer(new RoundedBitmapDisplayer(16, 8))
                        .build();
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.content_addpet, holder.avatarView, options, displayListener);
                holder.nameView.setText("添加新宠物");
            }
            else {
                holder.nameView.setText(pets.get(position).getName());
                // A null or empty avatar URL shows the placeholder through showImageForEmptyUri.
                ImageLoader.getInstance().displayImage(pets.get(position).getAvatarURL(), holder.avatarView, displayOptions, displayListener);
            }
            return convertView;
        }
    }


    /* View binds */
    @BindView(R.id.backgroundView) ImageView backgroundView;

    @BindView(R.id.avatarButton) ImageButton avatarButton;
    @BindView(R.id.nicknameText) MaterialEditText nicknameTextField;
    @BindView(R.id.havePetCheckBox) CheckBox checkBox;
    @BindView(R.id.petListView) HorizontalListView petListView;
    @BindView(R.id.doneButton) Button doneButton;


    /**
     * Profile snapshot taken in onCreate. validateInput, the pet click listener and
     * onActivityResult read it, and onActivityResult edits its pet list in place.
     */
    private ProfileUserInfo userInfo;
    /**
     * Request code for ModifyPetActivity launches; onActivityResult only handles pet results that
     * carry it.
     */
    private static final int REQUESTCODE = 1;

    // Take Photo
    private TakePhoto takePhoto;
    /**
     * Set only while a permission check is pending (WAIT), so onRequestPermissionsResult can
     * resume the photo call.
     */
    private InvokeParam invokeParam;
    /**
     * Storage id of the last uploaded avatar. It stays null until an upload succeeds, and the done
     * request sends it either way.
     */
    Integer avatarId;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal);
        // Binding must come before everything below, which uses the bound views.
        ButterKnife.bind(this);

        //获得TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);

        userInfo = ProfileManager.getInstance().getSelfUserInfo();
        // Without cached info the screen cannot be filled, so it asks ProfileManager to reload,
        // shows a toast and finishes without attaching any listeners.
        if (userInfo == null) {
            ProfileManager.getInstance().refreshSelfProfile();
            TastyToast.makeText(getApplicationContext(), "啊！好像有点错误，请再试一次。", 1, 6);
            finish();
        }
        else {
            // Init views
            Bitmap bitmap;
            final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Decodes at half the width and height, a quarter of the pixels, since the image is
            // blurred anyway.
            bitmapOptions.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background, bitmapOptions);
            Blurry.with(this).radius(30).sampling(10).from(bitmap).into(backgroundView);
            // The source bitmap is recycled right after Blurry.into returns and is not referenced
            // again.
            bitmap.recycle();

            // 设置返回按钮
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

            // Runs before the checkbox listener is attached, so setChecked(true) inside it does
            // not fire that listener.
            populateViews();

            // init listener
            avatarButton.setOnClickListener(getAvatarClickListener());
            checkBox.setOnCheckedChangeListener(getCheckedChangeListener());
            doneButton.setOnClickListener(getDoneClickListener());
        }
    }

    private void populateViews() {
        // Reads ProfileManager again rather than using the userInfo field.
        ProfileUserInfo profileUserInfo = ProfileManager.getInstance().getSelfUserInfo();
        if (profileUserInfo == null) finish();
        // Crops the avatar to a circle with a 5 px stroke of color -1, which is the value of
        // Color.WHITE.
        DisplayImageOptions optionsAvatarView = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatarselection)
                .showImageForEmptyUri(R.drawable.avatarselection)
                .showImageOnFail(R.drawable.avatarselection)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(-1, 5.0f))
                .build();
        ImageLoader.getInstance().displayImage(profileUserInfo != null ? profileUserInfo.getAvatarURL() : null, avatarButton, optionsAvatarView);
        nicknameTextField.setText(profileUserInfo != null ? profileUserInfo.getNickname() : null);
        // Starts checked, so the pet list is treated as shown.
        checkBox.setChecked(true);
        PetListAdapter petListAdapter = new PetListAdapter(this);
        petListAdapter.setPets(profileUserInfo != null ? profileUserInfo.getPetList() : null);
        petListView.setAdapter(petListAdapter);
        petListView.setOnItemClickListener(getPetItemClickListener());
    }

    @NonNull private View.OnClickListener getAvatarClickListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) { getTakePhoto().onPickFromGallery(); }
        };
    }

    /**
     * Builds the proxy once; TakePhotoInvocationHandler routes calls on it through invoke() for
     * permission checks. The compress config is rebuilt and applied again on every call, capping
     * compressed images at 512000 bytes.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(512000)
                .create();

        takePhoto.onEnableCompress(config, true);
        return takePhoto;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending-photo state before the activity's own state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by TakePhoto after a pick; uploads the compressed file path rather than the original.
     */
    @Override public void takeSuccess(TResult result) {
        Log.d("TEST", result.toString());
        /* Upload images */
        NetworkManager.getInstance().uploadFile(result.getImage().getCompressPath(), new ResultCallback() {
            @Override public void onResult(MotherResult result, Integer status) {
                // A negative status is dropped without feedback. Otherwise the first uploaded
                // entry supplies both the id kept for the done request and the URL shown on the
                // avatar button.
                if (status >= 0) {
                    StorageUploadResult uploadResult = (StorageUploadResult) result;
                    avatarId = uploadResult.getList().get(0).getStorageId();
                    DisplayImageOptions optionsAvatarView = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.avatarselection)
                            .showImageForEmptyUri(R.drawable.avatarselection)
                            .showImageOnFail(R.drawable.avatarselection)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new CircleBitmapDisplayer(-1, 5.0f))
                            .build();
                    ImageLoader.getInstance().displayImage(uploadResult.getList().get(0).getUrl(), avatarButton, optionsAvatarView);
                }
            }
        });
    }

    @Override public void takeFail(TResult result, String msg) {
        TastyToast.makeText(getApplicationContext(), msg, 1, 6);
    }
    @Override public void takeCancel() { }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant results into a permission type and uses the stored invokeParam to let
        // TakePhoto continue or abort the pending call.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType permission = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT stores the parameter; a grant or denial is returned and handled right away.
        if (PermissionManager.TPermissionType.WAIT.equals(permission)) { this.invokeParam = invokeParam; }
        return permission;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: finish(); break;
            default: break;
        }
        // Returns true for every item, so no menu item is passed on to other handlers.
        return true;
    }

    private boolean validateInput() {
        // An avatar is required, either as a new upload or as an existing URL. With an existing
        // URL and no upload, avatarId stays null in the request.
        if (avatarId == null && userInfo.getAvatarURL() == null) {
            ViewUtils.markInvalid(avatarButton);
            TastyToast.makeText(getApplicationContext(), "请上传头像", 1, 6);
            return false;
        }

        // An empty nickname and the literal text Unknown both fail validation.
        if (nicknameTextField.getText().toString().length() <= 0 || nicknameTextField.getText().toString().equals("Unknown") ) {
            ViewUtils.markInvalid(nicknameTextField);
            TastyToast.makeText(getApplicationContext(), "请输入昵称", 1, 6);
            return false;
        }

        return true;
    }

    private View.OnClickListener getDoneClickListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (validateInput()) {
                    ProfileUpdateUserProfileRequest request = new ProfileUpdateUserProfileRequest();
                    request.setAvatarId(avatarId);
                    request.setNickname(nicknameTextField.getText().toString());
                    // On success the cached profile is refreshed before finishing. On failure the
                    // toast shows the description from result.getBstatus().
                    NetworkManager.getInstance().postRequest("/Profile/updateUserProfile", request, ProfileUserInfoResult.class, new ResultCallback() {
                        @Override public void onResult(MotherResult result, Integer status) {
                            if (status >= 0) {
                                TastyToast.makeText(getApplicationContext(), "更新成功", 1, 1);
                                ProfileManager.getInstance().refreshSelfProfile();
                                finish();
                            }
                            else {
                                TastyToast.makeText(getApplicationContext(), "发生错误 :(  " + result.getBstatus().getDes(), 1, 6);
                            }
                        }
                    });
                }
            }
        };
    }

    private AdapterView.OnItemClickListener getPetItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the pet count are the add-pet cell, matching the adapter's
                // extra count. That launch carries no extra, while an existing pet is sent as Gson
                // JSON under PetInfo.
                if (position >= userInfo.getPetList().size()) { //create new one
                    Intent intent = new Intent();
                    intent.setClass(ModifyPersonalActivity.this, ModifyPetActivity.class);
                    startActivityForResult(intent, REQUESTCODE);
                }
                else {
                    PetInfo info = userInfo.getPetList().get(position);
                    Intent intent = new Intent();
                    intent.setClass(ModifyPersonalActivity.this, ModifyPetActivity.class);
                    intent.putExtra("PetInfo", new Gson().toJson(info));
                    startActivityForResult(intent, REQUESTCODE);
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE keeps the list's layout space, so the form does not shift when the box
                // is toggled.
                petListView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first because gallery picks also return here; TakePhoto's own results then
        // fall through the check below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        // Result code 1 equals Activity.RESULT_FIRST_USER; other codes and a missing
        // PetInfoCallBack extra change nothing.
        if (requestCode == REQUESTCODE && resultCode  == 1) {
            String info = data.getStringExtra("PetInfoCallBack");
            if (info != null) {
                PetInfo petInfo = new Gson().fromJson(info, PetInfo.class);
                for (PetInfo petIt : userInfo.getPetList()) {
                    // Matches on petId values. Example: with ids [4, 7], a returned id 7 replaces
                    // index 1, while a returned id 9 is appended, giving 3 pets and 4 cells.
                    if (petInfo.getPetId().intValue() == petIt.getPetId().intValue()) {
                        int index = userInfo.getPetList().indexOf(petIt);
                        userInfo.getPetList().set(index, petInfo);
                        ((PetListAdapter)petListView.getAdapter()).notifyDataSetChanged();
                        // Returning right after set ends the loop and skips the append below.
                        return;
                    }
                }

                userInfo.getPetList().add(petInfo);
                ((PetListAdapter)petListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
