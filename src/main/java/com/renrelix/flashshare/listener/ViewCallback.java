/*
 * View-side callbacks for a map screen: map and location ready, shop data, shop detail, route
 * requests, the order id, order refresh and a loading state.
 */
package com.renrelix.flashshare.listener;

import java.util.Map;

public interface ViewCallback {

    void onMapReady();

    void loadShops(Map<String, Object> data);

    void setOrderId(String orderId);

    void requestRoute(String destination);

    void loadShopDetail(String shopId);

    void refreshOrder();

    void onLocationFound();

    void setLoading(boolean loading);
}
