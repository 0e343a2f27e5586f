/*
 * Generic envelope pairing an int code and an info string with a payload of type R.
 */
package com.renrelix.flashshare.mvp.model;

import java.io.Serializable;

/**
 * Serializable reaches data too: serializing an instance whose R value is not Serializable throws
 * NotSerializableException.
 */
public class BaseModel<R> implements Serializable {

    private int code;
    private R data;
    private String info;

    public int getCode() {
        return code;
    }

    public R getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(R data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
