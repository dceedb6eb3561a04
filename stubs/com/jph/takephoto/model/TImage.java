// Stand-in for the TakePhoto library (not served as a jar): one picked image.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    /** The image's file path. */
    public String getCompressPath() {
        return path;
    }
}
