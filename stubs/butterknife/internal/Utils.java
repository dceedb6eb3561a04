// Stand-in for ButterKnife (view binding): view lookups used by the generated bindings.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        T view = findOptionalViewAsType(source, id, who, cls);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    // Optional view: null when missing.
    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        // A view of the wrong type throws ClassCastException here; ButterKnife throws
        // IllegalStateException.
        return cls.cast(source.findViewById(id));
    }
}
