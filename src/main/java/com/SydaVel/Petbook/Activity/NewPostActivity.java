/*
 * Runs the screen for composing a post from text, picked images and labels, and sending it to the
 * server. The ordered storageImages list drives the image grid: a "+" tile with id -1 stays last,
 * and each picked image is put in front with id 0 while its upload runs, then gets the server's
 * id. Labels come from the user's single pet and from typed entries, are drawn as HTML in a
 * WebView, and are joined with commas when the post is sent. The TakePhoto helper is set up in
 * onCreate and is passed the saved state, activity results and permission results, which is how it
 * reaches takeSuccess here.
 */
package com.SydaVel.Petbook.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Post.PostSubmitNewPostRequest;
import com.SydaVel.Petbook.Network.model.Result.CommonResult.CommonBreed;
import com.SydaVel.Petbook.Network.model.Result.CommonResult.CommonSpecies;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostSubmitNewPostResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.github.lzyzsd.randomcolor.RandomColor;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as TakePhoto's result listener, so picked images arrive in takeSuccess, and as its invoke
 * listener, so permission checks pass through invoke.
 */
public class NewPostActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhoto; use that method rather than this field so the helper is
     * never null.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the call that was waiting on a permission, so onRequestPermissionsResult can hand it
     * back once the user answers.
     */
    private InvokeParam takeInvocation;
    /**
     * Grid model: id -1 is the "+" tile, id 0 is an upload still running, and any other id is the
     * server storage id.
     */
    private List<StorageUploadResultObject> storageImages;
    /**
     * Kept free of duplicates by both takeSuccess and addCustomLabel, in the order the labels were
     * added.
     */
    private List<String> labels;
    /**
     * Stays null until takeSuccess finds at least one pet; only this one pet's id is sent with the
     * post.
     */
    private PetInfo selectedPet;

    @BindView(R.id.postContentEditText) EditText postContentEditText;
    @BindView(R.id.gridImageView) NineGridImageView gridImageView;
    /**
     * Bound as optional, so this field and the next may be null; refreshLabelViews and
     * addCustomLabel check for that before use.
     */
    @BindView(R.id.labelsTextWebView) WebView labelsTextWebView;
    @BindView(R.id.customLabelEditText) EditText customLabelEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        // TakePhoto has to get the saved state before any pick, so it can resume a pick that was
        // running when the activity was recreated.
        getTakePhoto().onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        // Binding must follow setContentView, because the views are looked up in that layout, and
        // must precede the grid setup below.
        ButterKnife.bind(this);
        storageImages = new ArrayList<>();
        // The lone "+" tile makes the list size 1 when it holds no images; hasContent and the
        // upload code rely on that.
        StorageUploadResultObject plus = new StorageUploadResultObject();
        plus.setStorageId(-1);
        storageImages.add(plus);
        labels = new ArrayList<>();
        gridImageView.setAdapter(createImageAdapter());
        // A copy is handed over, so the grid only shows changes to storageImages when
        // setImagesData is called again.
        gridImageView.setImagesData(new ArrayList<>(storageImages));
        if (customLabelEditText != null)
            customLabelEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME send action adds a label, but returning true consumes every
                    // editor action.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        addCustomLabel();
                    }
                    return true;
                }
            });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewPostActivity.this.finish();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_new_post_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for home and send; other items go to the superclass.
        boolean isSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.send:
                submitPost();
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
        }
        return isSelected;
    }

    private void submitPost() {
        if(hasContent()){
            PostSubmitNewPostRequest requestModel = new PostSubmitNewPostRequest();
            requestModel.setContent(postContentEditText.getText().toString());
            // Each label is followed by a comma, so ["Tom","cat"] becomes "Tom,cat," and an empty
            // list becomes "".
            StringBuilder labelsString = new StringBuilder();
            for (String s:labels) {
                labelsString.append(s).append(",");
            }
            requestModel.setLabels(labelsString.toString());
            if (selectedPet !=null){
                ArrayList<String> ids = new ArrayList<>();
                ids.add(String.valueOf(selectedPet.getPetId()));
                requestModel.setPetIdList(ids);
            }
            // The loop returns at the first pending upload, so no request goes out and the user
            // has to press send again later.
            ArrayList<Integer> imageIds = new ArrayList<>();
            for (StorageUploadResultObject imgStorage: storageImages) {
                // A slot still uploading (id 0) has no server id yet, so the post waits for it.
                if (imgStorage.getStorageId() == 0) {
                    TastyToast.makeText(getApplicationContext(), "图片上传中...", 1, 3);
                    return;
                }
                // Only the "+" tile is left out here.
                if (imgStorage.getStorageId() != -1) {
                    imageIds.add(imgStorage.getStorageId());
                }
            }
            requestModel.setStorageIdList(imageIds);
            // A resultCode of 0 or more counts as success and closes the screen; otherwise the
            // server's status description is shown and the draft stays.
            NetworkManager.getInstance().postRequest("/Post/submitNewPost", requestModel, PostSubmitNewPostResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer resultCode) {
                    if (resultCode >= 0) {
                        TastyToast.makeText(getApplicationContext(), "发送成功了喔~", 1, 1);
                        finish();
                    } else {
                        TastyToast.makeText(getApplicationContext(), result.getBstatus().getDes(), 1, 3);
                    }
                }
            });
        }else{
            TastyToast.makeText(getApplicationContext(), "文字或图片内容不能都为空喔~", 1, 3);
        }
    }

    private boolean hasContent() {
        // True if there is any text, whitespace included, or any image besides the "+" tile;
        // images still uploading count too.
        return  postContentEditText.getText().toString().length() != 0 || storageImages.size()>1;
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy is built with this activity as its InvokeListener, which routes TakePhoto
            // calls through invoke below.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // A fresh compression config is built and applied on every call, not only when the helper is
        // first created.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(512000).create();
        takePhoto.onEnableCompress(compressConfig, true);
        return takePhoto;
    }
    private NineGridImageViewAdapter<StorageUploadResultObject> createImageAdapter() {
        return new NineGridImageViewAdapter<StorageUploadResultObject>() {

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, StorageUploadResultObject imageFile) {
                // The -1 tile shows the plus icon, id 0 shows the local file with an "uploading"
                // watermark, and any other id loads the server URL.
                if (imageFile.getStorageId()==-1) {
                    imageView.setImageResource(R.drawable.icon_plus_highlighted);
                } else {
                    if (imageFile.getUrl().length() > 0 && imageView !=null) {
                        if (imageFile.getStorageId()==0){
                            //上传中
                            Bitmap bitmap = addWatermark(context, BitmapFactory.decodeFile(imageFile.getUrl()), "上传中...", 0);
                            imageView.setImageDrawable( new BitmapDrawable(getResources(), bitmap));
                        }else{
                            ImageLoader.getInstance().displayImage(imageFile.getUrl(), imageView, DisplayOptions.getDefaultOptions());
                        }
                    }
                }
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<StorageUploadResultObject> list) {
                super.onItemImageClick(context, imageView, index, list);
                // Any tile tap opens the multi-picker for up to nine images, not only a tap on
                // "+".
                getTakePhoto().onPickMultiple(9);
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state into the bundle before the superclass saves it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes picker and camera results on to TakePhoto, which then calls takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images= result.getImages();
        List<PetInfo> listPets = ProfileManager.getInstance().getSelfUserInfo().getPetList();
        // With exactly one pet, its name and its breed's Chinese name are added as labels when
        // images come back, each once.
        if (listPets.size() == 1){
            if (!labels.contains(listPets.get(0).getName()))
                labels.add(listPets.get(0).getName());
            for (CommonSpecies species :GlobalManager.commonConfig.getSpeciesList()) {
                for (CommonBreed breed : species.getBreedList()) {
                    // Ids are compared through intValue so the check is on values, not Integer
                    // objects; break only leaves the breed loop, and the species loop goes on.
                    if (breed.getBreedId().intValue() == listPets.get(0).getBreed().intValue()) {
                        if (!labels.contains(breed.getBreedNameZh()))
                            labels.add(breed.getBreedNameZh());
                        break;
                    }
                }
            }
        }
        // Redraws the labels even when none were added, which also gives each label a new random
        // colour.
        refreshLabelViews();
        // With no pets selectedPet is left as it was, with one pet it is set at once, and with
        // several it is set only when the user confirms in the picker.
        if (listPets.size()>0){
            if (listPets.size()==1){
                selectedPet = listPets.get(0);
            }else{
                // Pet names for the picker; the post's labels are not changed.
                ArrayList<String> petNames = new ArrayList<>();
                for (PetInfo p : listPets) {
                    petNames.add(p.getName());
                }
                OptionsPickerView petPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes listPets directly because petNames was built in the
                        // same order.
                        selectedPet = listPets.get(options1);
                    }
                }).build();
                petPickerView.setPicker(petNames);
                petPickerView.show();
            }
        }

        // Each image is inserted at index 0, so picks A then B give [B, A, +] and the "+" tile
        // stays last.
        for (TImage image: images) {
            final StorageUploadResultObject storageObject = new StorageUploadResultObject();
            storageObject.setUrl(image.getCompressPath());
            storageObject.setThumbnailURL(image.getCompressPath());
            storageObject.setStorageId(0);
            storageImages.add(0,storageObject);
            // The callback holds its own storageObject, so it updates the right slot even after
            // later inserts have moved it.
            NetworkManager.getInstance().uploadFile(image.getCompressPath(), new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer resultCode) {
                    // On failure the slot is dropped with the server's message.
                    if (resultCode >=0) {
                        StorageUploadResult storageUploadResult = (StorageUploadResult) result;
                        // Only the first entry of the upload result is used, since one file is
                        // sent per upload.
                        storageObject.setStorageId(storageUploadResult.getList().get(0).getStorageId());
                        storageObject.setUrl(storageUploadResult.getList().get(0).getUrl());
                        storageObject.setThumbnailURL(storageUploadResult.getList().get(0).getThumbnailURL());
                        gridImageView.setImagesData(new ArrayList<>(storageImages));
                    } else {
                        storageImages.remove(storageObject);
                        gridImageView.setImagesData(new ArrayList<>(storageImages));
                        TastyToast.makeText(getApplicationContext(), result.getBstatus().getDes(), 1, 3);
                    }
                }
            });
        }
        // Redraws at once, so new tiles show the "uploading" watermark before any upload answers.
        gridImageView.setImagesData(new ArrayList<>(storageImages));
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant result into TakePhoto's permission type for the handler below.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes on the invocation saved by invoke(InvokeParam) while a permission was pending.
        PermissionManager.handlePermissionsResult(this, type, takeInvocation, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invoke) {
        // WAIT means a permission request is in progress; the call is kept for later, and the type
        // returned tells the caller whether to go on now.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invoke.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.takeInvocation = invoke;
        }
        return type;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void refreshLabelViews() {
        StringBuilder html = new StringBuilder();
        for (String label:labels) {
            // The label text is HTML-escaped, so markup typed as a label shows as text; each label
            // gets a new random background on every refresh.
            html.append(String.format("<span style=\"text-align:center;background:#%s;border-radius:2px;\"><font color=\"white\" size=\"3\">&nbsp;%s&nbsp;</font></span> &nbsp;", Integer.toHexString(new RandomColor().randomColor()).substring(0, 6), TextUtils.htmlEncode(label)));
        }
        if (labelsTextWebView !=null) {
            labelsTextWebView.getSettings().setJavaScriptEnabled(true);
            // The whole label strip is replaced by this markup; with no labels the WebView gets an
            // empty page.
            labelsTextWebView.loadData(html.toString(), "text/html; charset=utf-8", "UTF-8");
        }
    }

    private void addCustomLabel() {
        // Empty input is ignored and the keyboard stays open.
        if (customLabelEditText !=null && customLabelEditText.getText().length()>0){
            String newlabel = customLabelEditText.getText().toString();
            boolean existedAlready = false;
            // Duplicates are found by exact, case-sensitive string equality.
            for (String label: labels) {
                if (label.equals(newlabel)){
                    existedAlready = true;
                    break;
                }
            }
            if (!existedAlready) {
                labels.add(newlabel);
            }
            // Clearing the field, dropping focus and hiding the keyboard happen only after a
            // non-empty entry.
            customLabelEditText.setText("");
            customLabelEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(customLabelEditText.getWindowToken(), 0);
            refreshLabelViews();
        }
    }


    /**
     * 给图片水印文字
     */
    public static Bitmap addWatermark(Context context, Bitmap src, String text, int resourceId) {
        // With neither text nor icon, src itself is returned rather than a copy.
        if (TextUtils.isEmpty(text) && resourceId == 0) {
            return src;
        }

        int destX;
        int destY = 0;
        int w = src.getWidth();
        int h = src.getHeight();
        // The marks are drawn on a new bitmap of the same size, so src is left unchanged.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        result.eraseColor(0x55);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        if (!TextUtils.isEmpty(text)) {
            //文字画笔
            Paint textPaint = new Paint();
            Rect textBounds = new Rect();
            //字体大小
            float density = context.getResources().getDisplayMetrics().density;
            // Size grows with screen density, e.g. density 2 gives 160-pixel text.
            textPaint.setTextSize((int) (density * 80));
            //设置阴影(柔边,X轴位移,Y轴位移,阴影颜色)
            textPaint.setShadowLayer(density * 10, 0, 1, Color.BLACK);
            textPaint.setAntiAlias(true);
            // The text baseline sits at half height and is centred horizontally by measured width,
            // e.g. w 1000 and text width 400 give x 300.
            destY = h / 2;
            //获取字体所占空间
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textPaint.setColor(Color.WHITE);
            destX = w / 2 - textBounds.width() / 2;
            canvas.drawText(text, destX, destY, textPaint);    //绘制上去字，开始未知x,y采用那只笔绘制
        }


        if (resourceId != 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resourceId);
            // An icon wider or taller than a third of the image makes this return src, dropping
            // any text already drawn.
            if (icon.getWidth() > w / 3 || icon.getHeight() > h / 3) {
                return src;
            }
            destX = w - icon.getWidth() - 10;
            destY = destY - icon.getHeight() - 20;
            canvas.drawBitmap(icon, destX, destY, null);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }
}
