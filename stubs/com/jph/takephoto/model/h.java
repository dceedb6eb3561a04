// Stand-in for the TakePhoto library (not served as a jar): one picked image.
package com.jph.takephoto.model;

public class h {
    private final String path;

    public h(String path) {
        this.path = path;
    }

    /** The image's file path. */
    public String yc() {
        return path;
    }
}
