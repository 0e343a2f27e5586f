/*
 * Runs the home screen: a map of shops (MapView) with a bottom sheet (ShopView inside a
 * ScrollLayout) that shows one shop's details. Clicks, map callbacks and EventBus subscribers call
 * the AccountRequests presenter, and onSuccess and onFailure handle its results, keyed by
 * Constants.HTTPSTATUS, and pass them to the map or the sheet. The flags sheetExpanded and
 * navigating record whether the sheet is shown and whether the map's overlay views are detached;
 * the scroll listener, the shop detail response and setLoading keep them current. Login state sits
 * in UserSession and AppConfig statics, which loadUserData, resetMainState, isLogin and onDestroy
 * set up or clear.
 */
package com.renrelix.flashshare.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.activity.mine.MyCenterActivity;
import com.renrelix.flashshare.activity.mine.MyReferralActivity;
import com.renrelix.flashshare.activity.mine.MyReferralVipActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsActivity;
import com.renrelix.flashshare.activity.mine.VipCenterActivity;
import com.renrelix.flashshare.activity.shop.SearchActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.AccountRequests;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.common.ShopDetailBinder;
import com.renrelix.flashshare.common.TransitionHelper;
import com.renrelix.flashshare.dialog.AgreementDialog;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.entity.PathEntity;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.event.BindOpenEvent;
import com.renrelix.flashshare.event.BooleanHolder;
import com.renrelix.flashshare.event.LabelHolder;
import com.renrelix.flashshare.event.LanguageChangedEvent;
import com.renrelix.flashshare.event.NameHolder;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.event.PairHolder;
import com.renrelix.flashshare.event.RentSuccessEvent;
import com.renrelix.flashshare.event.RewardEvent;
import com.renrelix.flashshare.event.TextFlagHolder;
import com.renrelix.flashshare.event.LogoutEvent;
import com.renrelix.flashshare.listener.StatusListener;
import com.renrelix.flashshare.listener.ViewCallback;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.websocket.WebSocketManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.DeviceUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.QrCodeResultHandler;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.renrelix.flashshare.widget.MapView;
import com.renrelix.flashshare.widget.ShopView;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图 + 自定义 ShopView（底部 scroll）
 */
public class MainActivity extends BaseActivity<AccountRequests> implements
        OnMapReadyCallback,
        RequestCallback,
        StatusListener,
        ViewCallback {

    @BindView(R.id.layout_root)
    RelativeLayout root;
    @BindView(R.id.scroll_down_layout)
    ScrollLayout mScrollLayout;
    @BindView(R.id.main_map)
    MapView mainMap;
    @BindView(R.id.main_shop)
    ShopView mainShop;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * True once the sheet has settled at CLOSED or OPENED, false after it settles at EXIT; it
     * gates the banner, VIP refreshes and back handling.
     */
    private boolean sheetExpanded = false;
    /**
     * True while enterNavigation has detached the map's overlay views; it makes repeated enter or
     * exit calls do nothing.
     */
    private boolean navigating = false;
    /**
     * Id of the current unfinished order, set through setOrderId; it is emptied on reset and
     * destroy, and a tv_order click does nothing while it is empty.
     */
    private String orderId;
    /**
     * True when a share code came from onStatus and false for clipboard or NameHolder codes; the
     * bind response reads it to pick the next screen and to decide whether to show a failure
     * message.
     */
    private boolean fromScan = false;
    /**
     * Set only by onLocationFound; while it is false, each onResume asks for the current location
     * if permission is held and location is enabled.
     */
    private boolean locationFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_No2);
        // Registration lasts until onDestroy; all subscribers run on the main thread. It comes
        // before super.onCreate, whose initData connects the WebSocket that posts LabelHolder.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected AccountRequests createPresenter() {
        return new AccountRequests(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Device info is stored globally before any request here is built.
        AppConfig.deviceInfo = DeviceUtils.getDeviceInfo(this);
        mainMap.setListener(this);
        // A logged-in user gets the full session setup; otherwise the screen drops any order and
        // navigation state left from before.
        if (UserSession.isLoggedIn()) {
            loadUserData();
        } else {
            resetMainState();
        }
        // Restores the sheet height that onSaveInstanceState stored under the same key.
        if (savedInstanceState != null) {
            mainShop.setShopViewHeight(savedInstanceState.getInt("shopViewHeight"));
        }
        // Without Play services no map fragment is bound, so onMapReady(GoogleMap) never runs for
        // this instance.
        if (MapUtils.checkPlayServices(this)) {
            mainMap.bindMapFragment(getSupportFragmentManager(), this);
        }
        initScrollLayout();
    }

    /**
     * Puts the screen into its logged-out state. It runs from initData when no user is logged in
     * and from isLogin after the session fields are cleared.
     */
    private void resetMainState() {
        mainMap.resetHeader();
        // The order timer and navigation are only touched when an order was active; clearing the
        // global flag lets the scan buttons work again.
        if (AppConfig.hasActiveOrder) {
            mainMap.getTvOrderTime().stop();
            AppConfig.hasActiveOrder = false;
            orderId = "";
            exitNavigation();
        }
        mScrollLayout.scrollToExit();
        LocaleManager.unsubscribeLanguageTopics();
    }

    /**
     * The listener is set before bindScroll so that sheet movement from the start reaches
     * scrollChangedListener.
     */
    private void initScrollLayout() {
        ShopDetailBinder.setupScrollLayout(mScrollLayout);
        mScrollLayout.setOnScrollChangedListener(scrollChangedListener);
        mainShop.bindScroll(mScrollLayout, this);
    }

    /**
     * Session setup for a logged-in user, run at start and on a successful login event. The first
     * bindDevice sends the stored FCM token with an empty client; socketIdEvent later sends it
     * again with the socket label as client.
     */
    private void loadUserData() {
        Map<String, Object> sessionMap = SharedMapHolder.obtainMap();
        // A missing token is read as the default empty string, so "device" is empty rather than
        // absent.
        sessionMap.put("device", "" + PrefsHelper.getInstance(0).get("FCM_TOKEN", ""));
        sessionMap.put("client", "");
        presenter.bindDevice(sessionMap);
        WebSocketManager.connect();
        refreshHeader();
        presenter.fetchUndoneOrder();
        checkClipboardShare();
        LocaleManager.applyLocale(this, true);
        presenter.fetchAgreementVersion();
    }

    /**
     * The VIP layout lives in the sheet, so it is refreshed only while the sheet is shown.
     */
    private void refreshHeader() {
        mainMap.setHeader(this);
        if (sheetExpanded) {
            mainShop.refreshVipLayout();
        }
    }

    /**
     * Detaches the map's overlay views once. Callers are the sheet reaching EXIT during an active
     * order, and setLoading(true).
     */
    private void enterNavigation() {
        if (navigating) {
            return;
        }
        navigating = true;
        mainMap.detachViews();
    }

    /**
     * Reattaches the overlay views once. Callers are resetMainState, the shop detail response and
     * setLoading(false).
     */
    private void exitNavigation() {
        if (!navigating) {
            return;
        }
        navigating = false;
        mainMap.attachViews();
    }

    private final ScrollLayout.OnScrollChangedListener scrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            // The EXIT work runs only on the first EXIT after the sheet was shown: it stops the
            // banner, moves the map, and enters navigation if an order is active.
            if (status.equals(ScrollLayout.Status.EXIT)) {
                if (sheetExpanded) {
                    sheetExpanded = false;
                    mainShop.getConvenientBanner().stopTurning();
                    mainMap.moveMap();
                    if (AppConfig.hasActiveOrder) {
                        enterNavigation();
                    }
                }
            } else if (status.equals(ScrollLayout.Status.CLOSED) || status.equals(ScrollLayout.Status.OPENED)) {
                if (!sheetExpanded) {
                    sheetExpanded = true;
                    mainShop.getConvenientBanner().startTurning(5000);
                }
            }
        }

        @Override
        public void onChildScroll(int offset) {
        }

        @Override
        public void onScrollProgressChanged(float percent) {
            // Non-negative progress fades the sheet background in reverse: percent 0.4 gives alpha
            // 102, so the background is set to 153.
            if (percent >= 0) {
                int alpha = (int) (percent * 255);
                alpha = alpha > 255 ? 255 : (alpha < 0 ? 0 : alpha);
                mScrollLayout.getBackground().setAlpha(255 - alpha);
                mainShop.updateAlpha(percent);
            } else {
                if (!navigating) {
                    // Negative progress moves the search and service buttons. p is (percent + 1) *
                    // 100, so percent -1 gives p 0 and leaves each button at its base offset (419
                    // or 295), while percent 0 gives p 100 and adds the full 216 offset; -0.5 adds
                    // half. The move is skipped while navigating because those views are detached.
                    float p = (percent + 1) * 100;
                    TransitionHelper.getInstance().positionButton(mainMap.getIvSearch(), (int) (AppUtils.dimenToPixels(R.dimen.qb_px_216) / 100 * p) + AppUtils.dimenToPixels(R.dimen.qb_px_419));
                    TransitionHelper.getInstance().positionButton(mainMap.getIvService(), (int) (AppUtils.dimenToPixels(R.dimen.qb_px_216) / 100 * p) + AppUtils.dimenToPixels(R.dimen.qb_px_295));
                }
                mScrollLayout.getBackground().setAlpha(0);
                mainShop.updateAlpha(-1);
            }
        }
    };

    @OnClick
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
                if (!UserSession.ensureLoggedIn(MainActivity.this)) {
                    return;
                }
                AppUtils.startActivity(MainActivity.this, MyCenterActivity.class);
                break;
            case R.id.iv_vip:
                if (!UserSession.ensureLoggedIn(MainActivity.this)) {
                    return;
                }
                // VIP status picks between the membership purchase screen and the VIP center, and
                // logs the analytics event that matches the chosen screen.
                if (!UserSession.isVip()) {
                    AnalyticsTracker.getInstance().logEvent("开通会员", "首页进入");
                    AppUtils.startActivity(MainActivity.this, BecomeMemberActivity.class);
                } else {
                    AnalyticsTracker.getInstance().logEvent("会员中心", "首页进入");
                    AppUtils.startActivity(MainActivity.this, VipCenterActivity.class);
                }
                break;
            case R.id.layout_news:
                if (!UserSession.ensureLoggedIn(MainActivity.this)) {
                    return;
                }
                // The referral screen also depends on VIP status, with a separate analytics event
                // for each case.
                if (!UserSession.isVip()) {
                    AnalyticsTracker.getInstance().logEvent("推广中心_非会员", "首页进入");
                    AppUtils.startActivity(MainActivity.this, MyReferralActivity.class);
                } else {
                    AnalyticsTracker.getInstance().logEvent("推广中心_会员", "首页进入");
                    AppUtils.startActivity(MainActivity.this, MyReferralVipActivity.class);
                }

                break;
            case R.id.iv_service:
                AppUtils.startActivity(MainActivity.this, QuestionsActivity.class);
                break;
            case R.id.iv_search:
                AppUtils.startActivity(MainActivity.this, SearchActivity.class);
                break;
            case R.id.iv_location:
                requestLocationPermission();
                break;
            case R.id.iv_close:
                mScrollLayout.scrollToOpen();
                break;
            case R.id.layout_vip:
                if (UserSession.ensureLoggedIn(MainActivity.this)) {
                    AnalyticsTracker.getInstance().logEvent("开通会员", "首页进入");
                    AppUtils.startActivity(MainActivity.this, BecomeMemberActivity.class);
                }

                break;

            // Both scan entries need a logged-in user and no active order. Camera and vibrate
            // permissions are requested with code 100, which onPermissionResult answers by
            // starting the scan.
            case R.id.layout_shop_scan:
            case R.id.layout_scan:
                if (!UserSession.ensureLoggedIn(MainActivity.this)) {
                    return;
                }
                if (AppConfig.hasActiveOrder) {
                    ToastUtils.showInfoRes(R.string.toast_have_order);
                    return;
                }
                if (!hasPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE})) {
                    requestPermissions(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
                } else {
                    startScan();
                }
                break;
            case R.id.iv_navigation:
                // Navigation starts only while the sheet's navigation icon is visible (alpha above
                // 0).
                if (mainShop.getIvNavigation().getAlpha() > 0) {
                    mainMap.startNavigation();
                }
                break;
            case R.id.tv_order:
                if (UserSession.ensureLoggedIn(MainActivity.this)) {
                    if (!TextUtils.isEmpty(orderId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        AppUtils.startActivityWithExtras(MainActivity.this, OrderDetailsActivity.class, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts locating when both location permissions are held; otherwise requests them with code
     * 102, and onPermissionResult then calls requestLocation with true or false.
     */
    private void requestLocationPermission() {
        if (hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            mainMap.requestLocation(true);
        } else {
            requestPermissions(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map is ignored; otherwise MapView gets the map and the sheet layout.
        if (googleMap == null) {
            return;
        }
        mainMap.onMapReady(googleMap, mScrollLayout);
    }

    @Override
    public void onMapReady() {
        requestLocationPermission();
    }

    @Override
    public void loadShops(Map<String, Object> data) {
        presenter.fetchShopLocations(data);
    }

    @Override
    public void onStatus(int linkType, String linkValue) {
        if (linkType == 1) {
            if (UserSession.isLoggedIn()) {
                fromScan = true;
                queryShareCode(linkValue);
            }
        }
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void requestRoute(String destination) {
        Map<String, Object> routeMap = SharedMapHolder.obtainMap();
        routeMap.put("origin", AppConfig.latitude + "," + AppConfig.longitude);
        routeMap.put("destination", destination);
        routeMap.put("mode", "walking");
        routeMap.put("units", "metric");
        routeMap.put("key", "YOUR_GOOGLE_MAPS_API_KEY");
        presenter.fetchDirections(routeMap);
    }

    @Override
    public void loadShopDetail(String shopId) {
        showLoadingDialog(true);
        Map<String, Object> storeMap = SharedMapHolder.obtainMap();
        storeMap.put("id", shopId);
        presenter.fetchShopDetail(storeMap);
    }

    @Override
    public void refreshOrder() {
        if (UserSession.isLoggedIn()) {
            presenter.fetchUndoneOrder();
        }
    }

    @Override
    public void onLocationFound() {
        locationFound = true;
    }

    /**
     * Reads the clipboard 500 ms after session setup and stops if the activity is finishing. A
     * text starting with the invite base URL has that prefix removed to leave the share code,
     * which is queried as a non-scan; the clipboard is then cleared so the same link is not
     * handled again.
     */
    private void checkClipboardShare() {
        MainHandler.getHandler().postDelayed(() -> {
            try {
                if (isFinishing()) {
                    return;
                }
                AppConfig.clipboardText = AppUtils.getClipboardText();
                if (AppConfig.clipboardText.startsWith(Constants.getInstance().inviteBaseUrl)) {
                    String codeStr = AppConfig.clipboardText.replaceAll(Constants.getInstance().inviteBaseUrl, "");
                    fromScan = false;
                    queryShareCode(codeStr);
                    AppUtils.clearClipboard();
                }
            } catch (Exception e) {
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(TextFlagHolder event) {
        AppConfig.userToken = "";
        AppConfig.userId = "";
        AppConfig.userNickname = "";
        AppConfig.userPhone = "";
        AppConfig.userAvatar = "";
        WebSocketManager.disconnect();
        resetMainState();
        if (event.getEnabled()) {
            MainHandler.getHandler().postDelayed(() -> {
                try {
                    NoticeDialogBuilder builder = new NoticeDialogBuilder(MainActivity.this);
                    builder.build();
                    builder.setCancelable(true);
                    builder.setContent(event.getText());
                    builder.setRightClickListener(view -> builder.dismiss());
                    builder.show();
                } catch (Exception e) {
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginSuccess(BooleanHolder event) {
        if (event.getEnabled()) {
            presenter.fetchUserInfo();
            loadUserData();
        } else {
            ImageLoader.getInstance().load(this, AppConfig.userAvatar, mainMap.getIvHeader(), 7, RequestOptions.circleCropTransform());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareUrl(NameHolder event) {
        if (UserSession.isLoggedIn()) {
            fromScan = false;
            queryShareCode(event.getName());
            AppUtils.clearClipboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rewardEvent(RewardEvent event) {
        if (UserSession.isLoggedIn()) {
            presenter.fetchUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderEvent event) {
        presenter.fetchUndoneOrder();
        if (!TextUtils.isEmpty(event.getId())) {
            // Status 2 shows the return toast; payment method "2" opens the questionnaire,
            // otherwise a payment status of "1" triggers fetchScoreVerify, whose result may open
            // ScoreActivity.
            if (event.getStatus() == 2) {
                ToastUtils.showError(getString(R.string.toast_return_ok));
            }
            if (event.getPaymentMethod().equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", event.getId());
                bundle.putString("battery", event.getBattery());
                AppUtils.startNewTaskWithExtras(MainActivity.this, QuestionnaireSurveyActivity.class, bundle);
            } else if (!event.getPaymentMethod().equals("2") && event.getPaymentStatus().equals("1")) {
                presenter.fetchScoreVerify();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rentSuccess(RentSuccessEvent event) {
        presenter.fetchUndoneOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketIdEvent(LabelHolder event) {
        if (UserSession.isLoggedIn()) {
            Map<String, Object> sessionMap = SharedMapHolder.obtainMap();
            sessionMap.put("device", "" + PrefsHelper.getInstance(0).get("FCM_TOKEN", ""));
            sessionMap.put("client", event.getLabel());
            presenter.bindDevice(sessionMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unbindDevice(LogoutEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(PairHolder event) {
        if (!event.getSecond().equals("")) {
            refreshHeader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangedEvent event) {
        mainMap.release();
        LocaleManager.wrapContext(this);
        recreate();
    }

    /**
     * Every caller sets fromScan before this call. The type is fixed at 1, and the loading dialog
     * is dismissed by the bind response or its failure.
     */
    private void queryShareCode(String inviteCode) {
        showLoadingDialog(true);
        Map<String, Object> shareMap = SharedMapHolder.obtainMap();
        shareMap.put("code", inviteCode);
        shareMap.put("type", 1);
        presenter.fetchBindInfo(shareMap);
    }

    @Override
    public void onSuccess(Object resultData, Constants.HTTPSTATUS status, Object extra) {
        switch (status) {
            case FIVEGETHTTP:
                // The unfinished order response is parsed and passed to MapView with the sheet
                // state and layout.
                OrderBean orderBean = JsonConverter.parseObject(resultData, OrderBean.class);
                mainMap.updateOrder(orderBean, sheetExpanded, mScrollLayout);
                break;
            case DEPOSITGETHTTPE:
                // The deposit price is formatted and kept in the session.
                UserSession.setPayDeposit(AppUtils.formatAmount(((JSONObject) resultData).getString("price")));
                break;
            case FIRSTGETHTTP:
                // Shop lists are ignored while the map's camera move flag is 1 or 2.
                if (mainMap.getCamera_move_flag() == 1 || mainMap.getCamera_move_flag() == 2) {

                } else {
                    if (extra != null && extra.toString().length() > 2) {
                        String requestLat = JSON.parseObject(extra.toString()).getString("latitude");
                        String requestLng = JSON.parseObject(extra.toString()).getString("longitude");
                        // The list is dropped when the requested latitude or longitude string
                        // differs from the map's current center, compared as string concatenation;
                        // a request for 22.5 arriving when the center is 22.6 returns here.
                        if (!requestLat.equals("" + mainMap.getCenter_lat()) || !requestLng.equals("" + mainMap.getCenter_lon())) {
                            return;
                        }
                    }
                    List<ShopDetailEntity> shopList = JSON.parseArray(resultData.toString(), ShopDetailEntity.class);
                    mainMap.addShopMarkers(shopList);
                }
                break;
            case SECENDGETHTTP:
                if (extra != null && extra.toString().length() > 2) {
                    String destination = JSON.parseObject(extra.toString()).getString("destination");
                    // The selected marker's tag holds its ShopDetailEntity; a route whose
                    // destination no longer matches that marker's "lat,lng" is dropped.
                    ShopDetailEntity marker = (ShopDetailEntity) mainMap.getCurrent_marker().getTag();
                    if (!destination.equals(marker.getLatitude() + "," + marker.getLongitude())) {
                        return;
                    }
                }
                PathEntity pathEntity = JSON.parseObject(resultData.toString(), PathEntity.class);
                mainMap.setNavigationPath(pathEntity);
                break;
            case THRIDAYGETHTTP:
                if (extra != null && extra.toString().length() > 2) {
                    String storeId = JSON.parseObject(extra.toString()).getString("id");
                    ShopDetailEntity marker = (ShopDetailEntity) mainMap.getCurrent_marker().getTag();
                    // A detail response for a store other than the selected marker's is dropped
                    // before the dialog is dismissed.
                    if (!storeId.equals("" + marker.getId())) {
                        return;
                    }
                }
                dismissLoadingDialog();
                ShopDetailEntity shopDetail = JSON.parseObject(resultData.toString(), ShopDetailEntity.class);
                mainShop.setShopDetail(shopDetail);
                // If navigating, the overlay views are reattached first and the sheet opens 500 ms
                // later, checking again that the activity is alive; otherwise it opens at once.
                if (navigating) {
                    exitNavigation();
                    MainHandler.getHandler().postDelayed(() -> {
                        try {
                            if (isFinishing() || mScrollLayout == null) {
                                return;
                            }
                            mScrollLayout.scrollToOpen();
                        } catch (Exception e) {

                        }
                    }, 500);
                } else {
                    mScrollLayout.scrollToOpen();
                }
                break;
            case BINDGEGETHTTP:
                dismissLoadingDialog();
                JSONObject bindObj = (JSONObject) resultData;
                // When "open" is true, a scanned code opens the membership screen asking it to
                // show its dialog. For other codes, PreferentialActivity starts as a new task
                // unless the membership screen is on top, in which case a BindOpenEvent goes to
                // it. When "open" is false, the "msg" text is shown only for scans.
                if (bindObj.getBoolean("open")) {
                    if (fromScan) {
                        AnalyticsTracker.getInstance().logEvent("开通会员", "扫描好友二维码进入");
                        Bundle bunlde = new Bundle();
                        bunlde.putBoolean("isNeedDialog", true);
                        AppUtils.startActivityWithExtras(MainActivity.this, BecomeMemberActivity.class, bunlde);
                    } else {
                        if (!AppUtils.isTopActivity(BecomeMemberActivity.class, MainActivity.this)) {
                            AppUtils.startNewTask(MainActivity.this, PreferentialActivity.class);
                        } else {
                            EventBus.getDefault().post(new BindOpenEvent());
                        }
                    }
                } else {
                    if (fromScan) {
                        ToastUtils.showWarning(bindObj.getString("msg"));
                    }
                }
                break;
            case SIXGETHTTP:
                JSONObject jsonEntity = (JSONObject) resultData;
                // Opens ScoreActivity as a new task only when the response's "open" flag is true.
                if (jsonEntity.getBoolean("open")) {
                    AppUtils.startNewTask(this, ScoreActivity.class);
                }
                break;
            case CONFIGGETHTTPE:
                // The agreement dialog appears only when the server's user agreement version is
                // above the stored one and a user is logged in; the dialog gets that version.
                int version = ((JSONObject) resultData).getJSONObject("user").getIntValue("version");
                if (version > UserSession.getAgreementVersion() && UserSession.isLoggedIn()) {
                    AgreementDialog dialog = new AgreementDialog(MainActivity.this);
                    dialog.setActionType(version);
                    dialog.show();
                }
                break;
            case USERINFOGETHTTP:
                JSONObject jsonObject = (JSONObject) resultData;
                // User info is saved first; "homePush" then shows or hides the map's hint view.
                UserSession.saveUserInfo(jsonObject);
                if (jsonObject.getBoolean("homePush")) {
                    mainMap.getViewHint().setVisibility(View.VISIBLE);
                } else {
                    mainMap.getViewHint().setVisibility(View.GONE);
                }
                if (sheetExpanded) {
                    mainShop.refreshVipLayout();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, Constants.HTTPSTATUS status, Object extra) {
        // Only the two requests that opened a loading dialog need handling on failure.
        switch (status) {
            case BINDGEGETHTTP:
                dismissLoadingDialog();
                break;
            case THRIDAYGETHTTP:
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000, sent by startScan, is handled; the
        // "scanResult" text goes to the QR handler with this activity as listener.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            QrCodeResultHandler.handleQrResult(this, data.getStringExtra("scanResult"), this);
        }
    }

    private void startScan() {
        AppUtils.startActivityForResult(this, ScanActivity.class, 1000);
    }

    /**
     * A second back press within two seconds exits the app.
     */
    @Override
    public void onBackPressed() {
        // While the sheet is shown and at CLOSED, back scrolls it to open instead of starting the
        // exit check.
        if (sheetExpanded && mScrollLayout.getCurrentStatus() == ScrollLayout.Status.CLOSED) {
            mScrollLayout.scrollToOpen();
            return;
        }
        // With a press at time t, a second press at t + 1500 is within 2000 ms and exits; one at t
        // + 2500 shows the toast again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showInfoRes(R.string.toast_sign_out);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            logout();
        }
    }

    private void logout() {
        // The slide animation is turned off before every activity in the stack is closed.
        setSlideAnimEnabled(false);
        ActivityStack.getInstance().exitApp();
    }


    @Override
    protected void onDestroy() {
        // Clears session fields, order state and clipboard text, then releases the map and closes
        // the socket; EventBus unregisters last, after super.onDestroy.
        AppConfig.userToken = "";
        AppConfig.userId = "";
        AppConfig.userNickname = "";
        AppConfig.userPhone = "";
        AppConfig.userAvatar = "";
        AppConfig.hasActiveOrder = false;
        AppConfig.clipboardText = "";
        orderId = "";
        mainMap.release();
        WebSocketManager.disconnect();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that initData reads back.
        outState.putInt("shopViewHeight", mainShop.getShopViewHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deposit info is fetched on every resume, while user info and the unfinished order are
        // fetched only for a logged-in user.
        presenter.fetchDepositInfo();
        if (UserSession.isLoggedIn()) {
            presenter.fetchUserInfo();
            presenter.fetchUndoneOrder();
        }
        // Location is requested again on each resume until a location is found, but only with
        // permission held and location enabled.
        if (!locationFound) {
            if (hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                if (MapUtils.isLocationEnabled()) {
                    mainMap.requestCurrentLocation();
                }
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean allMatch) {
        super.onPermissionResult(requestCode, grantResults, allMatch);
        // Code 100 is the camera and vibrate request from the scan buttons; code 102 is the
        // location request, and a denial still calls requestLocation with false.
        switch (requestCode) {
            case 100:
                if (allMatch) {
                    startScan();
                } else {
                    ToastUtils.showInfo(getString(R.string.toast_open_camera_fail));
                }
                break;
            case 102:
                if (allMatch) {
                    mainMap.requestLocation(true);
                } else {
                    mainMap.requestLocation(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoading(boolean didEnter) {
        // True detaches the overlay views and false reattaches them, each through the navigating
        // flag.
        if (didEnter) {
            enterNavigation();
        } else {
            exitNavigation();
        }
    }
}
