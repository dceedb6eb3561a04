/*
 * Small view helper that plays a shake animation.
 */
package com.SydaVel.Petbook.Util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewUtils {

    /**
     * Shakes the view sideways to show that its input is refused.
     */
    public static void markInvalid(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        // CycleInterpolator(5) swings the 10-pixel offset to both sides five times within the 500
        // ms, about 100 ms per swing.
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }
}
