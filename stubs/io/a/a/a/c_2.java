// Stand-in for Fabric (crash reporting service, not rebuilt): starts no kit.
package io.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, Object... kits) {
    }
}
