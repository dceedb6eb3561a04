/*
 * Gallery subclass adding only the constructor that the layout inflater calls for views declared
 * in XML.
 */
package com.SydaVel.Petbook.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling adapter view with item clicks.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
