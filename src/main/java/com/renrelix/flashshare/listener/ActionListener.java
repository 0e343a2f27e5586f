package com.renrelix.flashshare.listener;

public interface ActionListener {

    void onAction();

    void onSelect(String id);
}
