// Stand-in for Blurry (background blur; its Android library needs RenderScript): shows a box-blurred copy of the bitmap, downsampled by
// the sampling factor, so the caller may recycle its bitmap afterwards.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class Blurry {
    /**
     * Radius starts at 0, so without radius() the copy is only downsampled, whereas Blurry's own
     * default blurs.
     */
    private int radius = 0;
    private int sampling = 1;
    private Bitmap bitmap;

    public static Blurry with(Context context) {
        return new Blurry();
    }

    public Blurry radius(int radius) {
        this.radius = radius;
        return this;
    }

    public Blurry sampling(int sampling) {
        this.sampling = sampling;
        return this;
    }

    public Blurry from(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void into(ImageView view) {
        int w = Math.max(1, bitmap.getWidth() / sampling);
        int h = Math.max(1, bitmap.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blurRows(blurRows(pixels, w, h), h, w);
        view.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    // Averages each row over 2 * radius + 1 pixels and writes the result transposed, so two
    // calls blur both ways.
    private int[] blurRows(int[] in, int w, int h) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++, n++) {
                    int p = in[y * w + i];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
