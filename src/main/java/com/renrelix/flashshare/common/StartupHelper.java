package com.renrelix.flashshare.common;

/**
 * Start-up step of MyApplication.onCreate, after the network-status bus. Nothing in the app tells
 * what it set up beyond what onCreate does itself, so it sets up nothing more.
 */
public class StartupHelper {

    public static void init() {
    }
}
