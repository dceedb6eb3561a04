// Stand-in for the TakePhoto library (not served as a jar): the images of one pick.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    /** The first image. */
    public TImage getImage() {
        return images.get(0);
    }

    /** All images. */
    public ArrayList<TImage> getImages() {
        return images;
    }
}
