package com.renrelix.flashshare.network;

public class SharedBufferHolder {
    private static okio.c_2 buffer;
    public static okio.c_2 obtainBuffer() {
        if (buffer == null) {
            buffer = new okio.c_2();
        }
        buffer.a();
        return buffer;
    }
}
