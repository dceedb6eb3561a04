// Stand-in for the TakePhoto library (not served as a jar): the largest image size kept as is.
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize;

    private CompressConfig(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        /**
         * Unset gives 0 here; the library defaults to 100 KB.
         */
        private int maxSize;

        /** The largest file size in bytes. */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize);
        }
    }
}
