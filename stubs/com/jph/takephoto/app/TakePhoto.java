// Stand-in for the TakePhoto library (not served as a jar): picks images from the gallery and hands them back as file paths.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Picks one image from the gallery. */
    void onPickFromGallery();

    /** Picks up to limit images from the gallery. */
    void onPickMultiple(int limit);

    void onEnableCompress(CompressConfig config, boolean showProgress);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
