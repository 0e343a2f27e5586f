/*
 * Returns one shared okio Buffer, emptied on every call, so earlier callers lose its contents.
 */
package com.renrelix.flashshare.network;

public class SharedBufferHolder {
    private static okio.Buffer buffer;
    public static okio.Buffer obtainBuffer() {
        if (buffer == null) {
            buffer = new okio.Buffer();
        }
        buffer.clear();
        return buffer;
    }
}
