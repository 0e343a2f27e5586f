// Stand-in for Huawei Scan Kit's "dark enough for the torch" callback.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
