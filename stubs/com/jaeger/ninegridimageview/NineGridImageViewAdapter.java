// Stand-in for the nine-grid image view library (not served as a jar): shows each item and handles taps.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T item);

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
