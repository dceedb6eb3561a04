// Stand-in for the TakePhoto library (not served as a jar): the images of one pick.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<h> images;

    public TResult(ArrayList<h> images) {
        this.images = images;
    }

    /** The first image. */
    public h yg() {
        return images.get(0);
    }

    /** All images. */
    public ArrayList<h> yf() {
        return images;
    }
}
