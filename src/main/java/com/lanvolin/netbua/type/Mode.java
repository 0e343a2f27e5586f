/*
 * Six bare constants, with no fields, constructors or methods of their own.
 */
package com.lanvolin.netbua.type;

/**
 * 用于指定库的工作模式
 */
public enum Mode {

    AUTO,
    WIFI,
    WIFI_CONNECT,
    MOBILE,
    MOBILE_CONNECT,
    NONE,

}
