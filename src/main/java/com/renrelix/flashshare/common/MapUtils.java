/*
 * Static helpers for the map screen: they build marker views whose background follows a shop's
 * rent and return counts, check opening hours against the device clock, turn route data into
 * summary text and a drawn polyline, start navigation intents, and check location settings and
 * Google Play services. Distances go from metres in formatLegSummary to miles, and then through
 * formatDistance, which switches to feet below one mile. updateLocationInfo writes city, country
 * and region into static fields on AppConfig, where other code can read them. Several helpers take
 * resources or the content resolver from the MyApplication singletons rather than from a passed
 * Context.
 */
package com.renrelix.flashshare.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.entity.PathEntity;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.utils.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * ----------------------------------------
 * Description
 * <p>
 * GPS开关相关判断
 * 判断GooglePlayServices是否可以使用
 * 地图相关逻辑
 * ----------------------------------------
 */
public class MapUtils {

    /**
     * 大标记点内容
     */
    @SuppressLint("ResourceType")
    public static View createBigMarker(Context context, ShopDetailEntity shopEntity) {
        // Inflating with a null parent gives a detached view that is not measured yet, and the
        // root's layout params from the XML are not applied.
        View marker = ((LayoutInflater) Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.layout_big_marker, null);

        ImageView img_bg_marker = (ImageView) marker.findViewById(R.id.img_bg_marker);
        ImageView img_content_marker = (ImageView) marker.findViewById(R.id.img_content_marker);
        // The background is chosen from the rent and return counts before the shop icon is placed
        // on top of it.
        setBigMarkerBackground(shopEntity, img_bg_marker);
        //门店图标
        if (!TextUtils.isEmpty(shopEntity.getIcon())) {
            // The icon drawable is applied only when the shop also has a non-empty icon string;
            // otherwise the layout's default content image stays.
            if (null != shopEntity.getIconDrawable()) {
                img_content_marker.setImageDrawable(shopEntity.getIconDrawable());
            }
        }
        return marker;
    }

    /**
     * 小标记点内容
     */
    @SuppressLint("ResourceType")
    public static View createSmallMarker(Context context, ShopDetailEntity shopEntity) {
        // Same flow as createBigMarker, but with the small layout and the small set of background
        // images.
        View marker = ((LayoutInflater) Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.layout_small_marker, null);

        ImageView img_bg_marker = (ImageView) marker.findViewById(R.id.img_bg_marker);
        ImageView img_content_marker = (ImageView) marker.findViewById(R.id.img_content_marker);
        setSmallMarkerBackground(shopEntity, img_bg_marker);
        //门店图标
        if (!TextUtils.isEmpty(shopEntity.getIcon())) {
            if (null != shopEntity.getIconDrawable()) {
                img_content_marker.setImageDrawable(shopEntity.getIconDrawable());
            }
        }
        return marker;
    }

    /**
     * 设备的定位开关是否打开
     */
    public static boolean isLocationEnabled() {
        // Set to 0 here, but either the setting overwrites it or the method returns early; a
        // missing setting counts as disabled.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(MyApplication.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Any mode other than off, such as high accuracy or battery saving, counts as enabled.
        return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Four cases in order: both counts positive, only rent, only return, neither. Zero or negative
     * counts fall through to the offline image, so rent 3 with return 0 picks the rent-only image.
     */
    private static void setBigMarkerBackground(ShopDetailEntity shopEntity, ImageView img_bg_marker) {
        if (shopEntity.getRentNum() >0 && shopEntity.getReturnNum() > 0) {//可借可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_all2);
        } else if (shopEntity.getRentNum() >0) {//仅可借
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_rent2);
        } else if (shopEntity.getReturnNum() > 0) {//仅可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_return2);
        } else {//既不可借也不可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_offline2);
        }
    }

    /**
     * Uses the same four cases as setBigMarkerBackground with the smaller images, so the two case
     * lists should change together.
     */
    public static void setSmallMarkerBackground(ShopDetailEntity shopEntity, ImageView img_bg_marker) {
        if (shopEntity.getRentNum() >0 && shopEntity.getReturnNum() > 0) {//可借可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_all);
        } else if (shopEntity.getRentNum() >0) {//仅可借
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_rent);
        } else if (shopEntity.getReturnNum() > 0) {//仅可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_return);
        } else {//既不可借也不可还
            img_bg_marker.setImageResource(R.mipmap.img_home_iconbg_offline);
        }
    }

    /**
     * 当前时间是否在营业时间内
     */
    public static boolean isOpenNow(String[] timeslotes) {
        try {
            // The current local time is formatted as "HH-mm" and the dash is removed, so 09:05
            // becomes "09-05" and then 905, and times compare as HHmm integers.
            String  date = formatDate(System.currentTimeMillis(), "HH-mm");
            int now = Integer.parseInt(date.replace("-", ""));
            for (int i = 0; i < timeslotes.length; i++) {
                // Each slot must look like "HH:mm-HH:mm"; a malformed slot throws, and unless an
                // earlier slot already matched, the catch makes the call return false.
                String[] strings = timeslotes[i].split("-");
                int start = Integer.parseInt(strings[0].replace(":", ""));
                int end = Integer.parseInt(strings[1].replace(":", ""));
                // A start later than the end means the slot runs past midnight, and only the part
                // from the start to midnight is tested: 22:00-02:00 counts as open at 2330 but not
                // at 0100.
                if (start > end) {
                    if (now >= start) {
                        return true;
                    }
                } else {
                    // Both bounds are inclusive, so 09:00-18:00 is still open at exactly 1800.
                    if (now >= start && now <= end) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached for an empty array, for no matching slot, or for any exception, including a null
        // array.
        return false;
    }

    /**
     * 获取今天是星期几
     */
    public static int getDayOfWeek() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Returns the Calendar constants, Sunday 1 through Saturday 7, in the default time zone.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 日期转换格式
     */
    public static String formatDate(long dateTime,String format) {
        Date date = new Date(dateTime);
        // Uses the default locale and time zone, and a new formatter is created on each call, so
        // no SimpleDateFormat instance is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 格式化路线展示
     */
    public static String formatLegSummary(PathEntity.RoutesBean.LegsBean leg) {
        //路线耗时
        String duration_text = "";
        if (null != leg.getDuration()) {
            // The value is divided by 60 as seconds and cut down to whole minutes, so 150 becomes
            // 2.
            int value = (int) (leg.getDuration().getValue() / 60.0);
            duration_text += value + MyApplication.getAppContext().getString(R.string.minute) + ", ";
        }
        //路线长度
        String distance_text = "";
        if (null != leg.getDistance()) {
            // The value is turned into text and cut at the decimal point, so 1609.7 becomes 1609
            // before conversion.
            String d = leg.getDistance().getValue() + "";
            String dArr = d.split("\\.")[0];
            BigDecimal b = new BigDecimal(dArr);
            //将米转换成英里
            BigDecimal multiply = b.multiply(new BigDecimal("0.0006214"));
            distance_text += MapUtils.formatDistance(multiply.toPlainString());
        }
        // Either part may be empty; with only a duration present, the text ends in ", ".
        return duration_text + distance_text;
    }

    public static Polyline drawRoute(String route, GoogleMap mMap) {
        // The decoded points store latitude and longitude as integers scaled by one million, which
        // the loop divides back into degrees.
        List<GeoPoint> lists = PolylineDecoder.decode(route);
        //解码后的点转换为LatLng
        List<LatLng> _points = new ArrayList<>();
        for (GeoPoint temp : lists) {
            double lat = temp.getLatE6() / 1e6;
            double lng = temp.getLngE6() / 1e6;
            _points.add(new LatLng(lat, lng));
        }
        // The line is 3 dp wide in the app colour, and its z-index of 1000 draws it above map
        // shapes that have a lower z-index.
        return mMap.addPolyline(new PolylineOptions()
                .addAll(_points)
                .color(ContextCompat.getColor(MyApplication.getInstance(), R.color.color_app))
                .width(AppUtils.dpToPx(3.0F)) //dp
                .zIndex(1000));
    }

    /**
     * 打开地图导航
     * q=导航目的地，也可以是纬度、经度或名称
     */
    public static void openNavigation(Activity activity, double lat, double lng) {
        // If the Google Maps app is installed, a turn-by-turn navigation URI is sent to that
        // package; otherwise a generic geo: URI lets any map app handle it.
        boolean package_installed = MapUtils.isPackageInstalled(activity, "com.google.android.apps.maps");
        if (package_installed) {
            String uri = "google.navigation:q=" + lat + "," + lng;
            Uri gmmIntentUri = Uri.parse(uri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            // Unlike the fallback branch, this call has no try, so any exception from
            // startActivity reaches the caller.
            activity.startActivity(mapIntent);
        } else {
            try {
                String uri = "geo:" + lat + "," + lng;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(
                        Intent.ACTION_VIEW,
                        gmmIntentUri);
                // If no installed app handles geo: URIs, the exception is swallowed and nothing
                // opens.
                activity.startActivity(mapIntent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 判断app是否已经安装
     *
     * @param app_pkg_name app包名
     */
    public static boolean isPackageInstalled(Context context, String app_pkg_name) {
        final PackageManager packageManager = context.getPackageManager();
        // Collects the names of all installed packages and then searches the list; a null result
        // from the package manager gives false.
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        List<String> packNames = new ArrayList<>();
        if (null != info) {
            for (int i = 0; i < info.size(); i++) {
                packNames.add(info.get(i).packageName);
            }
        }
        return packNames.contains(app_pkg_name);
    }

    public static Bitmap viewToBitmap(Context context, View view) {
        // The context is cast to Activity to read the screen metrics, so passing any other Context
        // throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        view.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts passed as measure specs have no mode bits, which means UNSPECIFIED, so
        // the view measures to its wrap_content size instead of the screen size.
        view.measure(dm.widthPixels,dm.heightPixels);
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, not the screen-sized layout bounds, so it is only as
        // large as the view's content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取地址信息
     */
    public static void updateLocationInfo(Location location) {
        // A null location is ignored and leaves the AppConfig fields unchanged.
        if (null != location) {
            try {
                Geocoder gcd = new Geocoder(MyApplication.getInstance(), Locale.getDefault());
                // getFromLocation blocks until the geocoder answers, and at most one address is
                // requested.
                List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                // With no result the three fields keep their previous values; any exception,
                // including an IOException from the geocoder, is only printed.
                if (addresses.size() > 0) {
                    AppConfig.city = addresses.get(0).getLocality();
                    AppConfig.country = addresses.get(0).getCountryName();
                    AppConfig.region = addresses.get(0).getAdminArea();
                }
                Log.v("TAG", "获取地址信息：" + addresses.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断google服务是否可用，可解决时弹出提示框
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(MyApplication.getInstance());
        // Any code other than success returns false, and an error dialog is shown first only when
        // the user can resolve the problem.
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * GooglePlayServices是否具备使用条件
     */
    public static boolean isPlayServicesAvailable() {
        // Same check as checkPlayServices but with no UI, so it needs no Activity.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(MyApplication.getInstance());
        if(result != ConnectionResult.SUCCESS) {
           return false;
        }
        return true;
    }

    /**
     * limit to the 2 digits after the decimal point
     * 规则：英里格式化原String，小于1英里转换成英尺格式化原String
     */
    public static String formatDistance(String distance) {
        try {
            if (TextUtils.isEmpty(distance)) {
                // Empty input is shown as zero feet.
                return String.format(MyApplication.getAppContext().getString(R.string.tv_distance_ft), "0.00");
            }
            // Below one mile the value is multiplied by 5280 to get feet, so 0.25 miles becomes
            // 1320 feet before it is cut to two decimals.
            if (new BigDecimal(distance).compareTo(BigDecimal.ONE) < 0) {
                return String.format(MyApplication.getAppContext().getString(R.string.tv_distance_ft), AppUtils.formatDecimal(new BigDecimal(distance)
                        .multiply(new BigDecimal("5280"))
                        .toPlainString(), 2));
            }
            // One mile or more stays in miles, cut to two decimals and placed in the tv_distance
            // pattern.
            return String.format(MyApplication.getAppContext().getString(R.string.tv_distance), AppUtils.formatDecimal(distance, 2));
        } catch (Exception e) {
            // Non-numeric input makes BigDecimal throw, which also gives zero feet.
            return String.format(MyApplication.getAppContext().getString(R.string.tv_distance_ft), "0.00");
        }
    }
}
