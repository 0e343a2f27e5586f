/*
 * Shows one shop, fetched by the "id" extra: its name, banner images, today's opening hours,
 * address, and rent and return counts. It also offers map navigation, QR scanning and a membership
 * entry. initData reads the id and calls requestShopDetails. The FIRSTGETHTTP reply in onSuccess
 * fills the views and stores the shop's latitude and longitude, which navigation and scanning both
 * need before they act. A scan goes through ScanActivity, and its result goes to
 * QrCodeResultHandler with this activity as StatusListener. onStatus then sends a bindVip request,
 * and the BINDGEGETHTTP reply decides whether the membership screen opens. The VIP entry row
 * follows UserSession through EventBus events received between onCreate and onDestroy.
 */
package com.renrelix.flashshare.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.BannerViewHolder;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.common.ShopDetailBinder;
import com.renrelix.flashshare.listener.StatusListener;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.event.BooleanHolder;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.OrderRequests;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.QrCodeResultHandler;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.round.RCRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailsActivity extends BaseActivity<OrderRequests> implements RequestCallback, StatusListener {

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.ivOperation)
    ImageView ivOperation;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.tv_message)
    TextView tvOperationContent;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;
    @BindView(R.id.tv_address_content)
    TextView tvAddressContent;
    @BindView(R.id.layout_shop_scan)
    LinearLayout layoutShopScan;
    @BindView(R.id.tv_shop_scan)
    TextView tvShopScan;
    @BindView(R.id.layout_branch)
    RCRelativeLayout layoutBanner;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_rent)
    TextView tvRent;
    @BindView(R.id.tv_rent_number)
    TextView tvRentNumber;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.tv_return_number)
    TextView tvReturnNumber;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.layout_vip)
    LinearLayout layoutVip;

    /**
     * Data list given to the banner in initBanner. onSuccess clears and refills this same
     * instance, so it must not be replaced with a new list.
     */
    private List<String> banners = new ArrayList<>();
    /**
     * The two drawables used for the banner's page indicator.
     */
    private int[] indicatorDrawables = {R.drawable.shape_rectangle_708682, R.drawable.shape_rectangle_37d6b7};
    /**
     * Never changed in this class, so finish always plays the bottom slide transition.
     */
    private boolean needAnim = true;

    /**
     * Empty until initData reads the "id" extra.
     */
    private String shopId = "";
    /**
     * Empty strings until the details load. onClick treats an empty value as an unknown location
     * and ignores navigation and scan taps.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected OrderRequests createPresenter() {
        return new OrderRequests(this, this);
    }

    private void initBanner() {
        // The VIP row shows only for users who are not VIP. INVISIBLE rather than GONE keeps its
        // space, so the layout does not shift when membership changes.
        if (!UserSession.isVip()) {
            layoutVip.setVisibility(View.VISIBLE);
        } else {
            layoutVip.setVisibility(View.INVISIBLE);
        }

        // Each page is built from item_banner by a BannerViewHolder with this activity as its
        // context. banners starts empty and is filled later in onSuccess.
        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerViewHolder createHolder(View view) {
                return new BannerViewHolder(view,ShopDetailsActivity.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }
        }, banners);

        convenientBanner.setPageIndicator(indicatorDrawables);
        convenientBanner.setOnItemClickListener(position -> {
        });

        convenientBanner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int index) {
            }
        });
    }

    private void initTextStyles() {
        FontManager.getInstance().applyRegular(tvOperation, tvOperationContent, tvAddress,tvAddressContent,tvRent,tvReturn,tvHint2);
        FontManager.getInstance().applyBold(tvShopScan);
        FontManager.getInstance().applyMedium(tvShopName, tvMoney, tvRentNumber, tvReturnNumber);
        FontManager.getInstance().applySemiBold(tvHint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when no extras were sent, so callers must start this screen with
        // a Bundle holding "id", as SearchActivity does.
        shopId = bundle.getString("id");
        setSlideAnimEnabled(false);

        initTextStyles();
        initBanner();
        // Details are requested once here. The loading dialog cannot be cancelled and is dismissed
        // in onSuccess or onFailure.
        requestShopDetails();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish so the exit uses the bottom
        // slide animations instead of the default one.
        if (needAnim) {
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    @OnClick({R.id.iv_navigation, R.id.layout_shop_scan, R.id.layout_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_navigation:
                // Coordinates arrive with the shop details, so a tap before they load does
                // nothing.
                if (latitude.equals("") || longitude.equals("")) {
                    break;
                }

                // The stored strings must be numeric here, because parseDouble throws on any other
                // non-empty text.
                MapUtils.openNavigation(this, Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                break;
            case R.id.layout_shop_scan:
                if (UserSession.ensureLoggedIn(this)) {
                    // Scanning needs a logged-in user with no active order. A user who has an
                    // order gets a toast and nothing else happens.
                    if (AppConfig.hasActiveOrder) {
                        ToastUtils.showInfoRes(R.string.toast_have_order);
                        return;
                    }
                    // As with navigation, scanning waits until the shop's coordinates have loaded.
                    if (latitude.equals("") || longitude.equals("")) {
                        break;
                    }
                    // Camera and vibrate must both be granted. Otherwise they are requested under
                    // code 100, and onPermissionResult starts the scan once all are allowed.
                    if (hasPermissions(new String[]{"android.permission.CAMERA", "android.permission.VIBRATE"})) {
                        startScan();
                    } else {
                        requestPermissions(100, new String[]{"android.permission.CAMERA", "android.permission.VIBRATE"});
                    }
                }
                break;
            case R.id.layout_vip:
                if (UserSession.ensureLoggedIn(this)) {

                    // For a logged-in user, an analytics event is logged and the membership screen
                    // opens without extras.
                    AnalyticsTracker.getInstance().logEvent("\u5f00\u901a\u4f1a\u5458", "\u5546\u5bb6\u8be6\u60c5\u8fdb\u5165");
                    AppUtils.startActivity(this, BecomeMemberActivity.class);
                }
                break;
        }
    }

    private void startScan() {
        // Request code 1000 ties the scan result to its branch in onActivityResult.
        AppUtils.startActivityForResult(this, ScanActivity.class, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that ends without RESULT_OK is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The scanned text is read from "scanResult". QrCodeResultHandler receives
                    // this activity as the StatusListener that later gets onStatus.
                    String CodeKey = data.getStringExtra("scanResult");
                    QrCodeResultHandler.handleQrResult(this, CodeKey, this);
                    break;
            }
        }
    }

    private void requestShopDetails() {
        // The details reply, handled under FIRSTGETHTTP in onSuccess, dismisses this dialog; so
        // does onFailure.
        showLoadingDialogNoCancel();
        Map map = SharedMapHolder.obtainMap();
        map.put("id", shopId);
        presenter.fetchShopDetail(map);
    }

    @Override
    public void onSuccess(Object success, Constants.HTTPSTATUS type, Object flag) {
        switch (type) {
            case BINDGEGETHTTP:
                dismissLoadingDialog();
                JSONObject object = (JSONObject) success;
                // When "open" is true, the membership screen opens with isNeedDialog set;
                // otherwise the reply's "msg" text is shown as a warning.
                if (object.getBoolean("open")) {
                    AnalyticsTracker.getInstance().logEvent("\u5f00\u901a\u4f1a\u5458", "\u5546\u5bb6\u8be6\u60c5\u8fdb\u5165");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedDialog", true);
                    AppUtils.startActivityWithExtras(ShopDetailsActivity.this, BecomeMemberActivity.class, bundle);
                } else {
                    ToastUtils.showWarning(object.getString("msg"));
                }
                break;
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                // fastjson maps the reply text onto ShopDetailEntity.
                ShopDetailEntity entity = JSON.parseObject(success.toString(), ShopDetailEntity.class);
                tvShopName.setText(entity.getTitle());
                // banners is cleared and refilled in place, and notifyDataSetChanged then passes
                // the new pages to the banner.
                banners.clear();
                if (entity.getBanners() != null) {
                    for (int i = 0; i < entity.getBanners().length; i++) {
                        banners.add(entity.getBanners()[i]);
                    }
                }
                // Looping is enabled only with two or more images; a single image or none stays
                // still.
                convenientBanner.setCanLoop(banners.size() > 1);
                convenientBanner.notifyDataSetChanged();

                if (entity.getTimers() != null){
                    // Cases 1 to 7 follow a week starting on Sunday: 1 pairs Saturday with Sunday,
                    // 2 pairs Sunday with Monday, and so on up to 7, which pairs Friday with
                    // Saturday.
                    int index = MapUtils.getDayOfWeek();
                    String[] todayArray = null;
                    String[] nextArray = null;
                    // todayArray holds the previous day's slots, nextArray the current day's
                    switch (index) {
                        case 1:
                            // Each day's string is split into slots by turning commas into spaces
                            // and splitting on single spaces. For example,
                            // "09:00-12:00,14:00-22:00" gives "09:00-12:00" and "14:00-22:00".
                            todayArray = entity.getTimers().getSaturday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getSunday().replace(",", " ").split(" ");
                            break;
                        case 2:
                            todayArray = entity.getTimers().getSunday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getMonday().replace(",", " ").split(" ");
                            break;
                        case 3:
                            todayArray = entity.getTimers().getMonday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getTuesday().replace(",", " ").split(" ");
                            break;
                        case 4:
                            todayArray = entity.getTimers().getTuesday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getWednesday().replace(",", " ").split(" ");
                            break;
                        case 5:
                            todayArray = entity.getTimers().getWednesday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getThursday().replace(",", " ").split(" ");
                            break;
                        case 6:
                            todayArray = entity.getTimers().getThursday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getFriday().replace(",", " ").split(" ");
                            break;
                        case 7:
                            todayArray = entity.getTimers().getFriday().replace(",", " ").split(" ");
                            nextArray = entity.getTimers().getSaturday().replace(",", " ").split(" ");
                            break;
                    }
                    todayArray = ShopDetailBinder.sortTimeSlots(todayArray);
                    nextArray = ShopDetailBinder.sortTimeSlots(nextArray);
                    // carry a slot that runs past midnight over into the current day
                    if (todayArray != null && nextArray != null && todayArray.length > 0){
                        // Only the previous day's last slot and the current day's first slot can
                        // meet across midnight, so only these two are compared.
                        String todayLast = todayArray[todayArray.length - 1];
                        String nextFirst = nextArray.length > 0 ? nextArray[0] : "";

                        if (!TextUtils.isEmpty(todayLast)) {
                            String[] todayRange = todayLast.split("-");
                            // Times become HHMM integers once the colon is dropped: "22:00-02:00"
                            // gives start 2200 and end 200. A start greater than the end marks a
                            // slot that crosses midnight. Requiring end greater than 0 skips a
                            // slot that ends exactly at 00:00.
                            int start  = Integer.parseInt(todayRange[0].replace(":",""));
                            int end = Integer.parseInt(todayRange[1].replace(":",""));
                            if (start > end && end > 0 && TextUtils.isEmpty(nextFirst)){
                                // No slots today, so the carry-over alone is today's hours.
                                nextArray = new String[]{"00:00-" + todayRange[1]};
                            } else if (start > end && end > 0){
                                String[] nextRange = nextFirst.split("-");
                                int nextStart  = Integer.parseInt(nextRange[0].replace(":",""));
                                int nextEnd = Integer.parseInt(nextRange[1].replace(":",""));
                                // Example with a carry-over ending at 02:00: a first slot at 09:00
                                // (900 > 200) leaves a gap, so "00:00-02:00" is added as its own
                                // slot through insertTimeSlot.
                                if (nextStart > end){
                                    nextArray = ShopDetailBinder.insertTimeSlot(nextArray, -1, "00:00-" + todayRange[1]);
                                }else {
                                    // A first slot of "01:00-05:00" starts inside the carry-over
                                    // and outlasts it (100 <= 200, 500 > 200), so it widens to
                                    // "00:00-05:00".
                                    if (nextStart <= end && nextEnd > end){
                                        nextArray[0] = "00:00-" + nextRange[1];
                                    }else {
                                        // A first slot such as "01:00-01:30" ends within the
                                        // carry-over (130 <= 200), so it is replaced by
                                        // "00:00-02:00".
                                        nextArray[0] = "00:00-" + todayRange[1];
                                    }
                                }
                            }

                        }
                    }

                    // The current day's slots are shown in dark text only when isOpenNow reports
                    // the shop open. Otherwise an orange resting label replaces the hours, and the
                    // same label is used when the shop has no timers at all.
                    if (nextArray != null && nextArray.length > 0 && MapUtils.isOpenNow(nextArray)) {
                        tvOperationContent.setTextColor(getResources().getColor(R.color.color_333));
                        tvOperationContent.setText(ShopDetailBinder.joinTimeSlots(nextArray));
                    } else {
                        tvOperationContent.setTextColor(getResources().getColor(R.color.color_ff9119));
                        tvOperationContent.setText(getString(R.string.tv_resting));
                    }
                }else {
                    tvOperationContent.setTextColor(getResources().getColor(R.color.color_ff9119));
                    tvOperationContent.setText(getString(R.string.tv_resting));
                }


                // Stored for the navigation and scan taps, which do nothing while these are empty.
                latitude = entity.getLatitude();
                longitude = entity.getLongitude();
                tvAddressContent.setText(entity.getAddress());
                // Concatenating with "" passes text, so a numeric count is not taken as a string
                // resource id by setText(int).
                tvRentNumber.setText("" + entity.getRentNum());
                tvReturnNumber.setText("" + entity.getReturnNum());
                break;
        }
    }

    @Override
    public void onFailure(String success, Constants.HTTPSTATUS type, Object flag) {
        switch (type) {
            case FIRSTGETHTTP:
            // A failure of either request only dismisses the loading dialog. The views keep their
            // previous content, and no message is shown here.
            case BINDGEGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onStatus(int status, String code) {
        // Status 1 with a logged-in user sends the scanned code to bindVip with type 1; other
        // statuses and logged-out users cause no request.
        if (status == 1) {
            if (UserSession.isLoggedIn()) {
                showLoadingDialog(true);
                Map map = SharedMapHolder.obtainMap();
                map.put("code", code);
                map.put("type", 1);
                presenter.bindVip(map);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(VipChangedEvent event) {
        // Re-applies the VIP row rule from initBanner whenever membership changes. ThreadMode.MAIN
        // runs this on the main thread, whichever thread posted the event.
        if (!UserSession.isVip()) {
            layoutVip.setVisibility(View.VISIBLE);
        } else {
            layoutVip.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginSuccess(BooleanHolder booleanHolder) {
        // A login can change VIP status, so the same visibility rule runs after a login event.
        if (!UserSession.isVip()) {
            layoutVip.setVisibility(View.VISIBLE);
        } else {
            layoutVip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering
        // events to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-scrolling runs only while the screen is in the foreground: it stops here and
        // restarts on every resume with a 5000 ms page interval.
        convenientBanner.stopTurning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        convenientBanner.startTurning(5000L);
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResult, boolean isAllAllowed) {
        super.onPermissionResult(requestCode, grantResult, isAllAllowed);
        // Code 100 matches the camera and vibrate request in onClick. A denial shows a toast, and
        // the scan does not start.
        if (requestCode == 100) {
            if (isAllAllowed) {
                startScan();
            } else {
                ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_open_camera_fail));
            }
        }
    }
}
