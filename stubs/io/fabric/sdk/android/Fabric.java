// Stand-in for Fabric (crash reporting service, not rebuilt): starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
