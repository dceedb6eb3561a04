/*
 * Binds the views, blurs a background image, wires the birthday, breed, avatar and done handlers,
 * then decodes the "PetInfo" extra and fills the fields from it. The single petInfo object is
 * shared state for the whole screen. The date picker, the breed picker and the avatar upload write
 * into petInfo as the user works. The name field and the sex switch are read from the views only
 * when Done is pressed. Done validates, copies the name and sex into petInfo, builds a
 * ProfileUpdatePetInfoRequest and posts it to /Profile/updatePetInfo. Only a non-negative status
 * closes the screen with the server's pet attached under "PetInfoCallBack".
 */
package com.SydaVel.Petbook.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileUpdatePetInfoRequest;
import com.SydaVel.Petbook.Network.model.Result.CommonResult.CommonBreed;
import com.SydaVel.Petbook.Network.model.Result.CommonResult.CommonSpecies;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUpdatePetResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import com.SydaVel.Petbook.Util.ViewUtils;
import com.SydaVel.bumle.R;
import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.sdsmdg.tastytoast.TastyToast;
import jp.wasabeef.blurry.Blurry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edits an existing pet or creates a new one, and returns the saved PetInfo as JSON to the caller
 * with result code 1.
 */
public class ModifyPetActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate through
     * ModifyPetActivity_ViewBinding, so they are null before that call and must stay non-private
     * for the binding to set them.
     */
    @BindView(R.id.backgroundView)
    ImageView backgroundView;

    @BindView(R.id.petAvatarImageButton)
    ImageButton petAvatarImageButton;

    @BindView(R.id.petNameTextField)
    MaterialEditText petNameTextField;

    @BindView(R.id.birthdayTextField)
    MaterialEditText birthdayTextField;

    @BindView(R.id.breedTextField)
    MaterialEditText breedTextField;

    @BindView(R.id.sexSwitch)
    Switch sexSwitch;

    @BindView(R.id.doneButton)
    Button doneButton;

    /**
     * Set only when a permission check answers WAIT, so onRequestPermissionsResult can hand the
     * pending call back to PermissionManager.
     */
    private InvokeParam invokeParam;
    /**
     * The pet being edited. Pickers and uploads update it at once, while name and sex are copied
     * in only after Done passes validation.
     */
    private PetInfo petInfo;
    /**
     * Created lazily by getTakePhoto and bound through TakePhotoInvocationHandler to this
     * activity, whose invoke method runs the permission check.
     */
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pet);
        ButterKnife.bind(this);
        // Gives TakePhoto the saved state so it can restore what onSaveInstanceState stored in it.
        getTakePhoto().onCreate(savedInstanceState);

        //设置背景
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels, which
        // keeps the bitmap small before blurring.
        opts.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background, opts);
        // Blurry samples the bitmap down by 10 and blurs it with radius 30, drawing the result
        // into backgroundView.
        Blurry.with(this).radius(30).sampling(10).from(bitmap).into(backgroundView);
        // The bitmap is recycled right after Blurry.into, so nothing below may use it again.
        bitmap.recycle();


        // The action bar can be null depending on the theme. Its up button is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //设置出生日期点击事件
        setupBirthdayPicker();

        //设置品种点击事件
        setupBreedPicker();

        //设置头像点击事件
        petAvatarImageButton.setOnClickListener(createAvatarClickListener());

        //设置完成点击事件
        doneButton.setOnClickListener(createDoneClickListener());

        // Runs after every view and listener is set up, because fillViews writes into the bound
        // views and reads GlobalManager.commonConfig.
        loadPetInfo();
    }

    /**
     * Runs once, from onCreate, so what was picked before a trip to the camera or gallery is kept
     * when the screen starts again.
     */
    private void loadPetInfo() {
        //判断活体或者新建
        String petString = getIntent().getStringExtra("PetInfo");

        //活体
        if (petString != null) {
            //json decode
            // A missing or empty extra leaves petInfo null, which the next check turns into a new,
            // empty pet.
            this.petInfo = new Gson().fromJson(petString, PetInfo.class);
        }

        //新建
        if (petInfo == null) {
            petInfo = new PetInfo();
        }

        // petInfo is never null at this point, thanks to the fallback above.
        fillViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so any menu event counts as handled, not only home.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen without calling setResult, so the caller gets the default
                // canceled result and no pet.
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its own state into outState before the superclass saves the rest.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is offered to TakePhoto first, which reports gallery picks back
        // through takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    //填充界面
    private void fillViews() {
        // The name is filled only when the field is still empty, so text the user already typed is
        // not overwritten.
        if (petInfo != null) {
            //头像
            DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading((R.drawable.addpeticon))        //设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.addpeticon)        //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.addpeticon)        //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)                //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .displayer(new RoundedBitmapDisplayer(8, 8))
                    .build();                    //构建完成
            // A null or failing avatar URL shows addpeticon instead. Loaded images are cached in
            // memory and on disk and drawn with rounded corners.
            ImageLoader.getInstance().displayImage(petInfo.getAvatarURL(), petAvatarImageButton, avatarImageOptions);

            //名字
            if (petNameTextField.getText() == null || petNameTextField.getText().length() == 0) {
                petNameTextField.setText(petInfo.getName());
            }

            //生日
            if (petInfo.getBirthday() != null && petInfo.getBirthday().length() > 0) {
                // The stored birthday uses the longer pattern with a time, and the field shows
                // only year, month and day. A stored value that does not match throws
                // ParseException, which is only printed, and the field stays empty.
                SimpleDateFormat shownDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.PRC);
                SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.PRC);
                try {
                    Date date = storedDateFormat.parse(petInfo.getBirthday());
                    birthdayTextField.setText(shownDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            //品种
            if(petInfo.getBreed() != null) {
                //根据id在全局配置里寻找object
                CommonBreed foundBreed = null;
                // Scans every species for the breed id. The break leaves only the inner loop, so
                // later species are still searched, and if an id appears in several species the
                // last match wins. intValue() is compared so the Integer objects are not compared
                // by reference.
                for(CommonSpecies currentSpecies : GlobalManager.commonConfig.getSpeciesList()) {
                    for(CommonBreed currentBreed : currentSpecies.getBreedList()) {
                        if (currentBreed.getBreedId().intValue() == petInfo.getBreed().intValue()) {
                            foundBreed = currentBreed;
                            break;
                        }
                    }
                }

                // An id that is not in the config leaves the breed field as it was.
                if (foundBreed != null) {
                    breedTextField.setText(foundBreed.getBreedNameZh());
                }
            }

            //性别
            sexSwitch.setChecked(petInfo.getSex() != null && petInfo.getSex() == 1);
        }
    }

    //按返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //出生日期选择器
    private void setupBirthdayPicker() {
        // One Calendar is shared by the dialog and its listener. The dialog first opens on today,
        // not on the pet's stored birthday, and later opens on the last picked day.
        final Calendar cal = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Only the date fields change. Hour, minute and second keep the time of day from
                // Calendar.getInstance, so the stored string carries that time.
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat shownDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.PRC);
                birthdayTextField.setText(shownDateFormat.format(cal.getTime()));

                SimpleDateFormat storedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.PRC);
                // petInfo gets the longer pattern, the same one fillViews parses and Done sends.
                petInfo.setBirthday(storedDateFormat.format(cal.getTime()));
            }

        };
        birthdayTextField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so no
                // adjustment is needed either way.
                DatePickerDialog dialog = new DatePickerDialog(ModifyPetActivity.this, listener, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    //品种选择器
    private void setupBreedPicker() {
        //具体弹出处理函数
        this.breedTextField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBreedPicker();
            }
        });
    }

    //品种选择器实现函数
    private void showBreedPicker() {
        //OptionsPickerView
        //顶级Array
        ArrayList<String> speciesArray = new ArrayList<String>();
        // Both picker lists are rebuilt from GlobalManager.commonConfig on every tap.
        for(CommonSpecies currentSpecies : GlobalManager.commonConfig.getSpeciesList()) {
            speciesArray.add(currentSpecies.getSpeciesNameZh());
        }

        //二级Array
        ArrayList<ArrayList<String>> breedArrays = new ArrayList<ArrayList<String>>();
        // breedArrays is built in the same species order as speciesArray, so index i of both
        // belongs to one species.
        for(CommonSpecies currentSpecies : GlobalManager.commonConfig.getSpeciesList()) {
            ArrayList<String> breedArray = new ArrayList<String>();
            for(CommonBreed currentBreed : currentSpecies.getBreedList()) {
                breedArray.add(currentBreed.getBreedNameZh());
            }
            breedArrays.add(breedArray);
        }

        //PickerView
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(ModifyPetActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            // options1 indexes getSpeciesList() in the order speciesArray was built. Only the
            // breed id goes into petInfo, and its name goes into the text field.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                //查找选中对象
                CommonSpecies foundSpecies = GlobalManager.commonConfig.getSpeciesList().get(options1);
                // options2 indexes the breed list of the species picked as options1.
                CommonBreed foundBreed = foundSpecies.getBreedList().get(options2);

                //设置界面显示
                breedTextField.setText(foundBreed.getBreedNameZh());

                //设置PetInfo
                petInfo.setBreed(foundBreed.getBreedId());
            }
        }).build();

        // Two lists give a two-level picker: species first, then the breeds of that species.
        optionsPickerView.setPicker(speciesArray, breedArrays);
        optionsPickerView.show();
    }

    //头像点击处理函数
    private View.OnClickListener createAvatarClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the gallery only. The image comes back through onActivityResult and,
                // after compression, arrives in takeSuccess.
                getTakePhoto().onPickFromGallery();
            }
        };
    }

    //Take photo 初始化
    public TakePhoto getTakePhoto() {
        // The bound instance is created once. The compression config below is applied again on
        // every call, including each lifecycle forward.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        //设置压缩规则
        CompressConfig takeOptions = new CompressConfig.Builder()
                .setMaxSize(512000)
                .create();
        // 512000, which is 500 × 1024, is the size cap handed to the compressor.
        takePhoto.onEnableCompress(takeOptions, true);

        return takePhoto;
    }

    /**
     * A cancelled pick leaves the avatar and petInfo unchanged.
     */
    @Override
    public void takeCancel() {

    }

    //图片异步上传
    @Override
    public void takeSuccess(TResult result) {
        //异步上传
        NetworkManager.getInstance().uploadFile(result.getImage().getCompressPath(), new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer statusCode) {
                // A non-negative status counts as success. Otherwise the avatar and petInfo stay
                // as they were, and no message is shown.
                if (statusCode >= 0) {

                    // Only the first entry of the upload result list is read.
                    StorageUploadResult uploadResult = (StorageUploadResult) result;

                    //设置id
                    petInfo.setAvatarId(String.valueOf(uploadResult.getList().get(0).getStorageId()));

                    // The storage id is stored as a string together with the URL. Validation
                    // accepts either one, and Done sends only the id.
                    petInfo.setAvatarURL(uploadResult.getList().get(0).getUrl());

                    //显示在用户界面
                    ImageLoader.getInstance().displayImage(uploadResult.getList().get(0).getUrl(), petAvatarImageButton);

                }
            }
        });
    }

    /**
     * A failed pick is ignored without a message, and petInfo keeps its previous avatar.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    //权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the outcome back to PermissionManager together with the call saved in invoke, so
        // a gallery pick waiting on permission can go on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //以下代码为处理动态权限所需
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    //权限检查
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Each TakePhoto call goes through the proxy to here first. On WAIT the call is kept in
        // invokeParam until the permission result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    //输入判定
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, so only one field is marked
        // and one toast shown at a time. The avatar counts as present if either the id or the URL
        // is set.
        if (petInfo.getAvatarId() == null && petInfo.getAvatarURL() == null) {
            ViewUtils.markInvalid(petAvatarImageButton);
            TastyToast.makeText(this.getApplicationContext(), "请上传头像", 1, 6);
            return false;
        }

        // The name is read from the field rather than petInfo, because petInfo's name is updated
        // only after validation.
        if (petNameTextField.getText().toString().length() <= 0) {
            ViewUtils.markInvalid(petNameTextField);
            TastyToast.makeText(this.getApplicationContext(), "输入项不完整", 1, 6);
            petNameTextField.requestFocus();
            return false;
        }

        // Birthday and breed are checked on petInfo, which only the pickers or the loaded JSON
        // fill; the text shown in those fields is not checked.
        if (petInfo.getBirthday() == null || petInfo.getBirthday().length() <= 0) {
            ViewUtils.markInvalid(birthdayTextField);
            TastyToast.makeText(this.getApplicationContext(), "输入项不完整", 1, 6);
            birthdayTextField.requestFocus();
            return false;
        }

        if (petInfo.getBreed() == null) {
            ViewUtils.markInvalid(breedTextField);
            TastyToast.makeText(this.getApplicationContext(), "输入项不完整", 1, 6);
            breedTextField.requestFocus();
            return false;
        }

        return true;
    }

    //完成点击回调
    private View.OnClickListener createDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查输入是否完整
                if (validateInput() == false) {
                    return;
                }

                //Create request
                ProfileUpdatePetInfoRequest request = new ProfileUpdatePetInfoRequest();
                // One request serves both editing and creating. petId is whatever the loaded JSON
                // or a fresh PetInfo holds.
                request.setPetId(petInfo.getPetId());
                request.setName(petNameTextField.getText().toString());
                request.setBreed(petInfo.getBreed());
                request.setSex(sexSwitch.isChecked() ? 1 : 0);
                request.setBirthday(petInfo.getBirthday());
                request.setMarriageStatus(0);
                // PetInfo keeps the avatar id as a string while the request takes an Integer. With
                // only a URL, as from loaded JSON, no avatar id is sent.
                if (petInfo.getAvatarId() != null) {
                    request.setAvatarId(Integer.valueOf(petInfo.getAvatarId()));
                }

                //修改本地记录
                petInfo.setName(petNameTextField.getText().toString());
                // petInfo is updated before the request is sent, so it keeps the new name and sex
                // even if the server rejects them.
                petInfo.setSex(sexSwitch.isChecked() ? 1 : 0);

                // The screen closes only inside this callback, never on the click itself.
                NetworkManager.getInstance().postRequest("/Profile/updatePetInfo", request, ProfileUpdatePetResult.class, new ResultCallback() {
                    @Override
                    public void onResult(MotherResult result, Integer statusCode) {
                        // On success the caller gets the server's PetInfo from
                        // ProfileUpdatePetResult, not the local copy. On a negative status the
                        // server's description is shown and the screen stays open for another try.
                        if (statusCode >= 0) {
                            //普通提示
                            TastyToast.makeText(ModifyPetActivity.this.getApplicationContext(), "Success", 1, 1);

                            //返回
                            Intent intent = new Intent();
                            intent.putExtra("PetInfoCallBack", new Gson().toJson(((ProfileUpdatePetResult) result).getPetInfo()));
                            setResult(1, intent);
                            finish();

                        } else {
                            //错误提示
                            TastyToast.makeText(ModifyPetActivity.this.getApplicationContext(), result.getBstatus().getDes(), 1, 3);
                        }
                    }
                });

            }
        };
    }
}
