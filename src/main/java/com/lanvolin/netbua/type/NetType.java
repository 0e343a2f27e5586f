/*
 * Three bare constants, with no fields, constructors or methods of their own.
 */
package com.lanvolin.netbua.type;

/**
 * 用于指定不同的网络类型
 */
public enum NetType {

    WIFI,
    MOBILE,
    NONE,

}
