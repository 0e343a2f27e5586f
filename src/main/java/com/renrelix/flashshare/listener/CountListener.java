package com.renrelix.flashshare.listener;

public interface CountListener {

    void onCount(int position);
}
