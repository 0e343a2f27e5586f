package com.renrelix.flashshare.listener;

public interface ProgressListener {

    void onProgress(String type, int progress);
}
