// Stand-in for the takephoto helpers' (com.ziqi.library.takephoto, no public artifact) CompressConfig.
package com.ziqi.library.takephoto;

/**
 * Image compression settings: longest side in pixels (maxPixel), largest output in bytes
 * (maxSize), and whether pixel (resampling) and quality (JPEG) compression run.
 */
public class CompressConfig {
    public static final int DEFAULT_MAX_PIXEL = 1200;
    public static final int DEFAULT_MAX_SIZE = 100 * 1024;

    private int maxPixel = DEFAULT_MAX_PIXEL;
    private int maxSize = DEFAULT_MAX_SIZE;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;

    private CompressConfig() {
    }

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    /** Largest output, in bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /** Largest output, in bytes. */
        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }

        public CompressConfig build() {
            return create();
        }
    }
}
