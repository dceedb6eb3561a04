// Stand-in for the TakePhoto library (not served as a jar): asks the gallery for images and re-encodes those over the compress limit.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_REQUEST = 0x7A01;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    // The only state is the compress config, which the callers apply again after a restart.
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPickFromGallery() {
        pick(1);
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        // showProgress is ignored here, so no progress dialog appears while compressing, unlike
        // the library.
        compressConfig = config;
    }

    private void pick(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            // The result given to takeFail is always null here, where the library passes a
            // TResult.
            listener.takeFail(null, "No image picked");
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                images.add(new TImage(compress(toFile(uri))));
            }
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
            return;
        }
        listener.takeSuccess(new TResult(images));
    }

    private String toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = File.createTempFile("pick", null, activity.getCacheDir());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /** Re-encodes an image over the limit as JPEG, lowering the quality, then halving its size. */
    private String compress(String path) throws IOException {
        if (compressConfig == null || new File(path).length() <= compressConfig.getMaxSize()) {
            return path;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (bytes.size() <= compressConfig.getMaxSize() || bitmap.getWidth() * bitmap.getHeight() == 1) {
                break;
            }
            if (quality > 50) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
        File out = File.createTempFile("compress", ".jpg", activity.getCacheDir());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getPath();
    }
}
