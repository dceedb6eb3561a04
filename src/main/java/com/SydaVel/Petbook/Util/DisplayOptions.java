/*
 * Keeps display settings in one place: image-loader options built per call, a label colour and a
 * date formatter.
 */
package com.SydaVel.Petbook.Util;

import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared image-loader options, the label colour and the date format of the post cells.
 */
public class DisplayOptions {

    public static DisplayImageOptions getDefaultOptions() {
        return createOptions(R.drawable.imageplaceholder);
    }

    public static DisplayImageOptions getAvatarOptions() {
        return createOptions(R.drawable.avatarselection);
    }

    /**
     * One placeholder covers loading, an empty URI and a failed load alike; loaded images are
     * cached in memory and on disk.
     */
    private static DisplayImageOptions createOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static String getLabelBackgroundColor() {
        return "#F57C00";
    }

    public static String formatDate(Date date) {
        // Building a formatter per call avoids sharing SimpleDateFormat's mutable state. A Date at
        // 9:05 on 2 January 2020 becomes "2020-01-02 09:05".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.PRC).format(date);
    }
}
