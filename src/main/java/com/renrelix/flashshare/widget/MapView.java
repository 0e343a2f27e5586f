/*
 * Shows a Google map of nearby shops with an order-status panel on top, inside a layout inflated
 * in the constructor. The host calls bindMapFragment to add the map fragment and passes the ready
 * map to onMapReady, which styles it and installs click, camera-idle and info-window handlers. The
 * ViewCallback listener receives requests for shop loads, routes, shop details and order
 * refreshes, and this view exposes addShopMarkers, setNavigationPath and updateOrder to render
 * such data. The selected marker, selected shop, route line, selection state and camera flag are
 * shared by the marker handler, the idle handler and the reset methods. Location fixes update the
 * global AppConfig coordinates and recenter the camera, and release tears the map and fragment
 * down.
 */
package com.renrelix.flashshare.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.listener.ViewCallback;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.common.PriceFormatter;
import com.renrelix.flashshare.common.TransitionHelper;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.entity.PathEntity;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.TimeUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.glide.GlideUtils;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relative layout holding the inflated map screen; the map itself lives in a SupportMapFragment
 * that bindMapFragment places into the R.id.main_fragment_content container.
 */
public class MapView extends RelativeLayout {

    private TextView onePriceText;

    /**
     * Marker currently drawn with the big icon; when it is deselected its small icon is rebuilt
     * from selectedShop, so the two are set and cleared together.
     */
    private Marker currentMarker;
    private ShopDetailEntity selectedShop;
    /**
     * Route line for the selected shop; it is replaced on each new path and removed when the
     * selection changes or is cleared.
     */
    private Polyline navigationLine;
    /**
     * Markers created for the current shop list; emptied whenever a new list replaces them or the
     * view is released.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Incremented on each addShopMarkers call; async icon callbacks compare their captured value
     * with it so results from an older list are dropped.
     */
    private int markerBatch;

    /**
     * Read by the camera-idle handler: 0 lets an idle event reload shops around the camera, 1
     * makes the next idle event reset it to 0 without reloading, and 2, set on a shop marker
     * click, makes idle do nothing until moveMap or a tagless marker click sets 1.
     */
    private int cameraMoveFlag;
    private int selectionState = 0; // 0: nothing selected, 1: a shop marker is selected

    private Context context;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Becomes true after the first successful location result; until then the idle handler does
     * not reload shops.
     */
    private boolean locationFixed;
    /**
     * Camera target recorded at the last shop reload in refreshCenter; moveMap and tagless marker
     * clicks return the camera to this point.
     */
    private double centerLat;
    private double centerLon;

    private ViewCallback listener;

    /**
     * Both constructors run initView, so the child views exist as soon as the view is built,
     * whether from code or from XML.
     */
    public MapView(Context context) {
        super(context);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private ImageView locationButton, searchButton, serviceButton, headerImage;
    private RelativeLayout toolLayout, mapRootLayout;
    private TextView scanText;
    private View hintView;

    private TextView orderText;
    private Chronometer orderTimer;
    private TextView orderHintText, orderTypeText, moneyText;
    private FrameLayout orderLayout;
    private LottieAnimationView powerBankAnimation;
    private TextView ejectingText;
    private LinearLayout ejectLayout;

    /**
     * Loads the session user's header image into the header view with a circular crop.
     */
    public void setHeader(Context context) {

        ImageLoader.getInstance().load(context, UserSession.getHeader(), headerImage, 7, RequestOptions.circleCropTransform());
    }

    /**
     * Built lazily on the first call to requestLocation that finds location services off, then
     * reused for later calls.
     */
    private NoticeDialogBuilder locationDialog;
    /**
     * FragmentManager given to bindMapFragment, kept so release can remove the map fragment
     * through the same manager.
     */
    private FragmentManager activity = null;
    private int mapMode = 0;

    private void initView(Context context){
        this.context = new WeakReference<>(context).get();
        // Inflating with this view as root attaches item_main_map's children here, so the
        // findViewById calls below search those children.
        inflate(context, R.layout.item_main_map, this);
        locationButton = findViewById(R.id.iv_location);
        ImageView premiumButton = findViewById(R.id.iv_vip);
        searchButton = findViewById(R.id.iv_search);
        serviceButton = findViewById(R.id.iv_service);
        headerImage = findViewById(R.id.iv_header);
        hintView = findViewById(R.id.view_hint);
        scanText = findViewById(R.id.tv_scan);
        toolLayout = findViewById(R.id.layout_tool);
        mapRootLayout = findViewById(R.id.layout_map_root);

        orderText = findViewById(R.id.tv_order);
        orderTimer = findViewById(R.id.tv_order_time);
        orderTypeText = findViewById(R.id.tv_order_type);
        moneyText = findViewById(R.id.tv_order_money);
        onePriceText = findViewById(R.id.tv_order_one_price);
        orderHintText = findViewById(R.id.tv_order_hint);
        orderLayout = findViewById(R.id.layout_order);

        powerBankAnimation = findViewById(R.id.iv_ejecting_power_bank);
        ejectingText = findViewById(R.id.tv_ejecting_power_bank);
        ejectLayout = findViewById(R.id.layout_ejecting_power_bank);
        // Runs after the lookups because it styles the text views just found.
        applyFonts();
    }

    private void applyFonts(){
        FontManager.getInstance().applyRegular(orderText, orderHintText);
        FontManager.getInstance().applyBold(scanText);
        FontManager.getInstance().applyMedium(onePriceText);
        FontManager.getInstance().applySemiBold(orderTimer, orderTypeText, moneyText, ejectingText);
    }

    /**
     * Hides the map root, order panel, tool bar and the search, service and location buttons
     * through TransitionHelper; detachViews shows the same set.
     */
    public void attachViews(){
        TransitionHelper.getInstance().hidePanel(mapRootLayout, orderLayout, toolLayout, searchButton, serviceButton, locationButton);
    }

    public void detachViews(){
        TransitionHelper.getInstance().showPanel(mapRootLayout, orderLayout, toolLayout, searchButton, serviceButton, locationButton);
    }

    public Chronometer getTvOrderTime() {
        return orderTimer;
    }

    public View getViewHint() {
        return hintView;
    }

    public ImageView getIvHeader() {
        return headerImage;
    }



    /**
     * Renders an order into the panel and reports to the listener whether an order is active; an
     * empty order or id clears the order id, stops the timer and reports loading false, otherwise
     * the branch is chosen by the order's status and payment status.
     */
    public void updateOrder(OrderBean orderBean, boolean isRefresh, ScrollLayout scrollLayout){
        try {
            if (AppUtils.isEmptyValue(orderBean) || TextUtils.isEmpty(orderBean.getId())) {
                AppConfig.hasActiveOrder = false;
                if (listener != null) {
                    listener.setOrderId("");
                }
                orderTimer.stop();
                if (listener != null) {
                    listener.setLoading(false);
                }
                return;
            }

            // Concatenating with an empty string turns any status into text; a null status becomes
            // "null" and falls through to the last branch.
            String powerBankStatus = orderBean.getStatus() + "";
            String paymentStatus = orderBean.getPaymentStatus();

            // Rent time parsed from the GMT string; it serves both as the running timer's base and
            // as the start of the unpaid duration.
            long rentTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(orderBean.getRentAt()));

            onePriceText.setText(String.format(MyApplication.getAppContext().getString(R.string.tv_one_price), AppUtils.formatAmount(orderBean.getPrice())));

            // The timer is rebased and stopped on every call, so only the renting branch, which
            // starts it again, leaves it ticking.
            orderTimer.setBase(rentTime);
            orderTimer.stop();

            // Money text and the ejecting layout are reset before branching so values from a
            // previous status do not stay on screen.
            moneyText.setText("");
            ejectLayout.setVisibility(GONE);

            if(powerBankStatus.equals("1")) {// renting
                // On a refresh the scroll layout is collapsed before the renting panel is filled.
                if (isRefresh) {
                    scrollLayout.collapse();
                }

                AppConfig.hasActiveOrder = true;
                if (listener != null) {
                    listener.setOrderId(orderBean.getId());
                    listener.setLoading(true);
                }

                orderHintText.setText(MyApplication.getAppContext().getString(R.string.hint_order1));
                orderTypeText.setText(R.string.tv_renting);

                // Runs on every chronometer tick, splitting the elapsed time since the base into
                // parts used for the timer text, the refresh trigger and the running charge.
                orderTimer.setOnChronometerTickListener(chronometer -> {
                    try {
                        String[] time = TimeUtils.formatDurationParts(chronometer.getBase(), 0);
                        orderTimer.setText(time[0]);

                        // When the fourth part parses to 1 or 31 the listener is asked to refresh
                        // the order.
                        if (Integer.parseInt(time[3]) == 1 || Integer.parseInt(time[3]) == 31) {
                            if (listener != null) {
                                listener.refreshOrder();
                            }
                        }

                        // Payment method "3" shows the free label; otherwise the charge is $0.00
                        // while the second part is at most 0 and the third is below 5.
                        if (orderBean.getPaymentMethod().equals("3")) {
                            moneyText.setText(MyApplication.getAppContext().getString(R.string.tv_free));
                        } else if (Integer.parseInt(time[1]) <= 0 && Integer.parseInt(time[2]) < 5) {
                            moneyText.setText("$0.00");
                        } else {
                            // Charge is (second part + 1) times the price, divided by 100; for
                            // example a second part of 2 and a price of 150 gives 3 * 150 / 100 =
                            // 4.5 before formatting.
                            String amout = PriceFormatter.getInstance().format(((Integer.parseInt(time[1]) + 1) * Double.parseDouble(orderBean.getPrice() + "")) / 100);
                            // Formatted charge and maximum are compared as BigDecimal values, so a
                            // charge of 4.50 against a maximum formatting to 4.00 is capped to
                            // 4.00.
                            if (new BigDecimal(amout).compareTo(new BigDecimal(AppUtils.formatAmount(orderBean.getAmountMax()))) > 0) {
                                amout = AppUtils.formatAmount(orderBean.getAmountMax());
                            }
                            moneyText.setText("$" + amout);
                        }
                    } catch (Exception e) {
                    }
                });

                // Started after the tick listener is set, so the first tick already formats the
                // text and charge.
                orderTimer.start();
            }else if(powerBankStatus.equals("2") && (paymentStatus.equals("2") || paymentStatus.equals("3"))){
                long returnTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(orderBean.getReturnAt()));

                if (isRefresh) {
                    scrollLayout.collapse();
                }

                AppConfig.hasActiveOrder = true;
                if (listener != null) {
                    listener.setOrderId(orderBean.getId());
                    listener.setLoading(true);
                }

                orderHintText.setText(MyApplication.getAppContext().getString(R.string.hint_order2));
                orderTypeText.setText(R.string.tv_unpaid);

                orderTimer.setText(TimeUtils.formatDuration(rentTime, returnTime));

                // Payment method "3" shows the free label, method "2" shows $0.00, and any other
                // method shows the order's formatted amount.
                if (orderBean.getPaymentMethod().equals("3")) {
                    moneyText.setText(R.string.tv_free);
                } else if(orderBean.getPaymentMethod().equals("2")){
                    moneyText.setText("$0.00");
                } else {
                    moneyText.setText("$" + AppUtils.formatAmount(orderBean.getAmount()));
                }
            }else if(powerBankStatus.equals("3")){// ejecting
                // Ejecting state reports loading and an active order but does not pass the order
                // id to the listener; within this method only this branch makes the ejecting
                // layout visible.
                if (listener != null) {
                    listener.setLoading(true);
                }
                AppConfig.hasActiveOrder = true;

                ejectLayout.setVisibility(VISIBLE);
                powerBankAnimation.playAnimation();

            } else {
                AppConfig.hasActiveOrder = false;
                if (listener != null) {
                    listener.setOrderId("");
                    listener.setLoading(false);
                }
                moneyText.setText("");
            }
        }catch (Exception exception){
            Log.e("---------updateOrder", "updateOrder Error", exception);
            AppConfig.hasActiveOrder = false;
            if (listener != null) {
                listener.setOrderId("");
                listener.setLoading(false);
            }
            orderTimer.stop();
        }
    }

    public ImageView getIvService() {
        return serviceButton;
    }

    public ImageView getIvSearch() {
        return searchButton;
    }


    /**
     * On the first call a new SupportMapFragment is added under the tag "map"; later calls show
     * the existing fragment.
     */
    public void bindMapFragment(FragmentManager manager, OnMapReadyCallback mapReadyCallback){
        activity = manager;
        FragmentTransaction transaction = activity.beginTransaction();
        if(mapFragment == null){
            transaction.add(R.id.main_fragment_content, mapFragment = SupportMapFragment.newInstance(), fragmentTag);
        }else{
            transaction.show(mapFragment);
        }

        if(null != mapFragment) {
            // Registers the ready callback on the new or existing fragment; the callback fires
            // asynchronously once the map is available.
            mapFragment.getMapAsync(mapReadyCallback);
        }


        // Allowing state loss lets the transaction commit even after the host has saved its state.
        transaction.commitAllowingStateLoss();
    }

    private String fragmentTag = "map";
    /**
     * Takes the ready map, applies the raw-resource style, turns off the toolbar, built-in
     * location button and zoom controls, enables the my-location layer and installs the handlers
     * below; the listener is told the map is ready only after all of them are set.
     */
    public void onMapReady(GoogleMap map, ScrollLayout scrollLayout){
        try {
            googleMap = map;
            try {
                // A style that fails to parse or a missing resource is only logged, and setup
                // continues with the default style.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));

                if (!success) {
                    Log.e("---------TAG_MAP", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("---------TAG_MAP", "Can't find style. Error: ", e);
            }

            if (null == googleMap) {
                return;
            }

            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            googleMap.setTrafficEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);


            enableMyLocation();

            // Tapping empty map area collapses the scroll layout.
            googleMap.setOnMapClickListener(latLng -> {
                scrollLayout.collapse();
            });

            googleMap.setOnMarkerClickListener(marker -> {
                try {
                    // Tag is the ShopDetailEntity set in addShopMarker; a marker without a tag
                    // takes the reset branch below.
                    ShopDetailEntity data = (ShopDetailEntity) marker.getTag();

                    if (data != null) {
                        if (listener != null) {
                            // Route is requested with the shop coordinates as "latitude,longitude"
                            // text.
                            listener.requestRoute(data.getLatitude() + "," + data.getLongitude());
                        }

                        // Flag 2 keeps the camera movement caused by this click from reloading
                        // shops when the camera goes idle.
                        cameraMoveFlag = 2;
                        // Clicking the already selected shop keeps the icons; a different shop
                        // first restores the previous marker's small icon from the old
                        // selectedShop, so that must happen before selectedShop is overwritten.
                        if (selectedShop != data) {
                            if (currentMarker != null) {
                                View view = MapUtils.createSmallMarker(context, selectedShop);
                                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.viewToBitmap(context, view)));
                            }
                            if (navigationLine != null) {
                                navigationLine.remove();
                            }

                            {
                                View view = MapUtils.createBigMarker(context, data);
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.viewToBitmap(context, view)));
                            }

                            selectionState = 1;
                            currentMarker = marker;
                            selectedShop = data;
                        }

                        if (listener != null) {
                            // Shop details are requested on every click, including a repeat click
                            // on the selected shop.
                            listener.loadShopDetail(data.getId() + "");
                        }
                    } else {
                        // Tagless marker: the selection is cleared, the camera jumps back to the
                        // saved center at zoom 14, and 100 ms later the flag is set to 1 if the
                        // activity is still running.
                        resetState();
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLon), 14));
                        MainHandler.getHandler().postDelayed(() -> {
                            try {
                                if (context != null && !((Activity) context).isFinishing()) {
                                    cameraMoveFlag = 1;
                                }
                            } catch (Exception e) {
                                Log.e("---------Marker", "Marker Error", e);
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                }
                // Returning false keeps the Maps default behaviour, which centers the camera on
                // the marker and opens its info window.
                return false;
            });

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                // Content view delegates to the window view, so the custom layout below is used
                // for every info window.
                @Override
                public View getInfoContents(Marker marker) {
                    return getInfoWindow(marker);
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    // Snippet text is set in setNavigationPath with the route leg summary.
                    String info = marker.getSnippet();

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflated without a parent because the map renders the returned view itself.
                    View v = inflater.inflate(R.layout.layout_info_window, null);
                    TextView mTxtInfo = v.findViewById(R.id.txt_info);
                    FontManager.getInstance().applyRegular(mTxtInfo);
                    mTxtInfo.setText(info);

                    return v;
                }
            });

            googleMap.setOnCameraIdleListener(() -> {
                // With flag 0 shops reload only after a location fix and while no shop is
                // selected; flag 1 is consumed here so exactly one idle event is skipped.
                if (cameraMoveFlag == 0) {
                    if (locationFixed && selectionState == 0) {
                        if (googleMap != null) {
                            refreshCenter();
                        }
                    }
                } else if (cameraMoveFlag == 1) {
                    cameraMoveFlag = 0;
                }
            });

            if (listener != null) {
                listener.onMapReady();
            }
        }catch (Exception exception){
            Log.e("---------onMapReady", "onMapReady Error", exception);
        }
    }

    /**
     * With location services on, enables the location layer, asks for a fresh fix and, when no
     * order is active, moves the camera to the stored AppConfig coordinates at zoom 14; with them
     * off, shows a dialog leading to the system location settings.
     */
    public void requestLocation(boolean haveOrder){
        if(MapUtils.isLocationEnabled()){
            enableMyLocation();
            requestCurrentLocation();
            if(!haveOrder){
                if (null != googleMap) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppConfig.latitude, AppConfig.longitude), 14));
                }
            }
        }else{
            if(locationDialog == null){
                locationDialog = new NoticeDialogBuilder(context);
                locationDialog.build();
                locationDialog.setTitle(MyApplication.getAppContext().getString(R.string.hint));
                locationDialog.setContent(MyApplication.getAppContext().getString(R.string.not_open_location_service));
                locationDialog.setRightClickListener(view1 -> {
                    locationDialog.dismiss();

                    // System location settings are opened for a result with request code 1002,
                    // which the activity receives.
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity)context).startActivityForResult(locationIntent, 1002);
                });
            }

            locationDialog.show();
        }
    }


    // requests a fresh location and the last known location from the fused location client
    @SuppressLint("MissingPermission")
    public void requestCurrentLocation(){
        // Issues a fresh-location request and a last-known-location request together; each success
        // stores the coordinates in AppConfig and moves the camera to zoom 14, so whichever result
        // arrives later decides the final position.
        try {
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(MyApplication.getAppContext());
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, new CancellationToken() {
                @Override
                public boolean isCancellationRequested() {
                    return false;
                }

                @Override
                public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
                    return null;
                }
            }).addOnSuccessListener(location -> {
                // Context becomes null when the view is detached, so results arriving after
                // detachment are ignored.
                if (null != location
                        && null != context
                        && !((Activity) context).isFinishing()) {
                    if (listener != null) {
                        // onLocationFound is sent only for the fresh fix, never for the last known
                        // location.
                        listener.onLocationFound();
                    }
                    if (null != location && null != googleMap) {
                        if (null == context || ((Activity) context).isFinishing()) {
                            return;
                        }

                        // Location info is updated on a new thread, off the main thread.
                        new Thread(() -> MapUtils.updateLocationInfo(location)).start();

                        // Setting locationFixed lets the idle event after this camera move reload
                        // shops around the fix when nothing is selected and the flag is 0.
                        locationFixed = true;
                        AppConfig.latitude = location.getLatitude();
                        AppConfig.longitude = location.getLongitude();
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
                    }
                }
            });

            // Last known location gets the same handling as the fresh fix, except that the
            // listener is not notified.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (null != location
                        && null != context
                        && !((Activity) context).isFinishing()) {
                    if (null != location && null != googleMap) {
                        if (null == context || ((Activity) context).isFinishing()) {
                            return;
                        }

                        new Thread(() -> MapUtils.updateLocationInfo(location)).start();

                        locationFixed = true;
                        AppConfig.latitude = location.getLatitude();
                        AppConfig.longitude = location.getLongitude();
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
                    }
                }
            });
        } catch (Exception exception) {
            Log.e("---------location", "location Error", exception);
        }
    }

    /**
     * Restores the default profile image and hides the hint view.
     */
    public void resetHeader(){
        headerImage.setImageResource(R.mipmap.img_profile_head_default);
        hintView.setVisibility(GONE);
    }

    // clears the selected marker and steps the map mode back (1 -> 0, 3 -> 2)
    private void resetState(){
        // Selection is cleared before the mode is stepped back.
        clearSelection();

        if (mapMode == 1) {
            mapMode = 0;
        } else if (mapMode == 3) {
            mapMode = 2;
        }
    }

    /**
     * Restores the selected marker's small icon and hides its info window, removes the route line,
     * and resets selection; the icon is rebuilt from selectedShop before selectedShop is cleared.
     */
    private void clearSelection(){
        try {
            if (currentMarker != null) {
                View view = MapUtils.createSmallMarker(context, selectedShop);
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.viewToBitmap(context, view)));
                currentMarker.hideInfoWindow();
                currentMarker = null;
            }
            if (navigationLine != null) {
                navigationLine.remove();
                navigationLine = null;
            }

            // Returning to 0 lets idle events reload shops again while the camera flag is 0.
            selectionState = 0;
            if (selectedShop != null) {
                selectedShop = null;
            }
        }catch (Exception exception) {
            Log.e("---------mapClearStatus", "mapClearStatus Error: ", exception);
        }
    }

    /**
     * Records the camera target as the new center and asks the listener to load shops for it; for
     * a target of 40.7, -74.0 at zoom 14 the map holds latitude 40.7, longitude -74.0 and zoom
     * 14.0. Without a listener the center is not updated.
     */
    private void refreshCenter(){
        try {
            if (listener != null) {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                centerLat = cameraPosition.target.latitude;
                centerLon = cameraPosition.target.longitude;
                Map params = SharedMapHolder.obtainMap();
                params.put("latitude", centerLat);
                params.put("longitude", centerLon);
                if (googleMap != null) {
                    params.put("zoom", googleMap.getCameraPosition().zoom);
                }

                listener.loadShops(params);
            }
        }catch (Exception exception) {
            Log.e("---------refreshCenter", "refreshCenter Error", exception);
        }
    }

    /**
     * Clears the selection and returns the camera to the saved center at the current zoom.
     */
    public void moveMap(){
        try {
            if(null != googleMap){
                resetState();

                // Flag 1 is set before moving so the resulting idle event is consumed instead of
                // reloading shops.
                cameraMoveFlag = 1;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLon), googleMap.getCameraPosition().zoom));
            }
        }catch (Exception exception){
            Log.e("---------moveMap", "moveMap Error", exception);
        }
    }

    // show navigation path in map
    public void setNavigationPath(PathEntity pathEntity){
        // Nothing is drawn unless a marker is selected; only the first route and its first leg are
        // used.
        try {
            if (null == currentMarker) {
                return;
            }

            // show the route summary in the marker
            String distanceAndTime = "";
            if (null != pathEntity.getRoutes()
                    && pathEntity.getRoutes().size() > 0) {
                PathEntity.RoutesBean routesBean = pathEntity.getRoutes().get(0);
                if (null != routesBean.getLegs()
                        && routesBean.getLegs().size() > 0) {

                    // Leg summary becomes the marker snippet, and showInfoWindow renders it
                    // through the custom info window adapter.
                    distanceAndTime = MapUtils.formatLegSummary(routesBean.getLegs().get(0));

                    if (currentMarker != null) {
                        currentMarker.setSnippet(distanceAndTime);
                        currentMarker.showInfoWindow();
                    }
                }

                // show driving path in map
                String routes = routesBean.getOverview_polyline().getPoints();
                if (null != routesBean.getOverview_polyline()
                        && !TextUtils.isEmpty(routes)) {

                    // Any previous route line is removed first, so at most one route is on the
                    // map.
                    if (navigationLine != null) {
                        navigationLine.remove();
                        navigationLine = null;
                    }

                    navigationLine = MapUtils.drawRoute(routes, googleMap);
                }
            }
        }catch (Exception exception){
            Log.e("---------NavigationPath", "setNavigationPath Error", exception);
        }
    }

    /**
     * Opens navigation to the selected shop's coordinates, parsed from text; with no selected shop
     * or unparsable coordinates the exception is caught and logged.
     */
    public void startNavigation(){
        try {
            if (null != context && !((Activity)context).isFinishing()) {
                MapUtils.openNavigation((Activity)context, Double.parseDouble(selectedShop.getLatitude()), Double.parseDouble(selectedShop.getLongitude()));
            }
        }catch (Exception exception) {
            Log.e("---------startNavGoogle", "startNavGoogle Error", exception);
        }
    }

    public int getCamera_move_flag() {
        return cameraMoveFlag;
    }

    public double getCenter_lat() {
        return centerLat;
    }

    public double getCenter_lon() {
        return centerLon;
    }

    public Marker getCurrent_marker() {
        return currentMarker;
    }


    /**
     * Every use of the listener in this class checks for null, so the view works without one but
     * sends no requests.
     */
    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    /**
     * Replaces all shop markers: clearing the map removes every marker and polyline, so the marker
     * and route references are reset to match.
     */
    public void addShopMarkers(List<ShopDetailEntity> shops){
        try {
            googleMap.clear();

            currentMarker = null;
            navigationLine = null;
            markers.clear();
            // Captured batch number lets icon callbacks from an earlier call detect that a newer
            // list has replaced theirs.
            final int batch = ++markerBatch;

            for (int i = 0; i < shops.size(); i++) {
                // Shops with an icon URL get their marker only after Glide delivers the
                // circle-cropped image, while shops without one are added at once; for a list of A
                // with an icon and B without, B's marker appears first.
                if(!TextUtils.isEmpty(shops.get(i).getIcon())) {
                    try {
                        int index = i;
                        GlideUtils.getAppRequestManager(MyApplication.getAppContext()).load(shops.get(i).getIcon()).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                // A callback from an older batch returns without adding a marker.
                                if (batch != markerBatch) {
                                    return;
                                }
                                shops.get(index).setIconDrawable(drawable);
                                addShopMarker(shops.get(index));
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                                super.onLoadCleared(drawable);
                            }
                        });
                    } catch (Exception e){
                        Log.e("---------Glide", "Glide Error", e);
                    }
                }else{
                    addShopMarker(shops.get(i));
                }
            }
        }catch (Exception exception){
            Log.e("---------SurroundMarker", "createSurroundMarker Error", exception);
        }
    }

    /**
     * Adds one small-icon marker at the shop's coordinates, parsed from text, and tags it with the
     * shop so the click handler can read it; a parse failure is logged and skips that shop.
     */
    private void addShopMarker(ShopDetailEntity data){
        try {
            View view = MapUtils.createSmallMarker(context, data);
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude())))
                    .icon(BitmapDescriptorFactory.fromBitmap(MapUtils.viewToBitmap(context, view))));
            marker.setTag(data);
            markers.add(marker);
        }catch (Exception exception){
            Log.e("---------createMarker", "createMarker Error", exception);
        }
    }

    /**
     * Turns on the map's my-location layer; a SecurityException from missing permission is printed
     * and the map continues without the layer.
     */
    private void enableMyLocation() {
        if (null != googleMap) {
            try {
                googleMap.setMyLocationEnabled(true);
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches the map handlers, disables the location layer, clears the map and drops it, then
     * drives the fragment's lifecycle calls, removes it through the saved manager and resets all
     * selection references.
     */
    public void release(){
        try {
            if (null != googleMap) {
                googleMap.setOnMarkerClickListener(null);
                googleMap.setInfoWindowAdapter(null);
                googleMap.setOnCameraIdleListener(null);
                googleMap.setOnMapClickListener(null);
                try {
                    googleMap.setMyLocationEnabled(false);
                }
                catch (SecurityException e) {
                    System.out.println("-------------3" + e.toString());
                    e.printStackTrace();
                }
                googleMap.clear();
                googleMap.stopAnimation();
                // With the map reference null, the methods that check it do nothing, and
                // addShopMarkers throws and logs.
                googleMap = null;
            }

            if (null != mapFragment) {
                mapFragment.onExitAmbient();
                mapFragment.onStop();
                mapFragment.onDestroyView();
            }

            // Fragment removal runs before mapFragment is nulled below, so the transaction still
            // refers to the fragment.
            if (null != activity) {
                FragmentTransaction transaction = activity.beginTransaction();
                transaction.remove(mapFragment);
                transaction.commitAllowingStateLoss();
            }

            if (null != mapFragment) {
                mapFragment.onInflate(null, null, null);
            }

            // Clearing the fragment reference makes the next bindMapFragment create and add a new
            // map fragment.
            mapFragment = null;
            activity = null;
            currentMarker = null;
            navigationLine = null;
            selectedShop = null;
            if (null != markers) {
                markers.clear();
            }
        }catch (Exception exception) {
            System.out.println("-------------4" + exception.toString());
        }
    }

    /**
     * Dropping the context makes the location callbacks and the delayed marker task, which check
     * for a null context, skip their work after detachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        context = null;
        super.onDetachedFromWindow();
    }
}
