// Plain stand-in for Tencent's ad SDK (stubs/): video ad options, none set.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
