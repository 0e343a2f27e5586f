package com.renrelix.flashshare.listener;

import java.util.Map;

public interface ViewCallback {

    void onRefresh();

    void onDataLoaded(Map<String, Object> data);

    void setOrderId(String orderId);

    void showMessage(String destination);

    void showToast(String shopId);

    void refreshOrder();

    void onFinish();

    void setLoading(boolean loading);
}
