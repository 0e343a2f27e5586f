/*
 * Static helpers for app screens: pixel conversion, masking of emails, card and phone numbers,
 * formatting of amounts, decimals and timestamps, activity launching, clipboard and keyboard
 * control, package and signature queries, storage directory setup and WebView teardown. Activity
 * launches pass through two throttles kept in static fields. The startActivity family all funnels
 * into startActivityWithTransition, which drops any call within 500 ms of the last accepted one.
 * startNewTask and startNewTaskWithExtras share a separate 2000 ms window. These fields, the
 * cached status bar height and the AppConfig paths set by createAppDirectories are plain statics
 * with no synchronization.
 */
package com.renrelix.flashshare.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.activity.shop.ShopDetailsActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.PriceFormatter;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
    /**
     * Time of the last accepted launch through startActivityWithTransition; the initial 0 lets the
     * first call pass.
     */
    private static long lastActivityStartTime = 0;
    /**
     * Shared by startNewTask and startNewTaskWithExtras, so a launch through either one blocks
     * both for the next 2000 ms.
     */
    private static long lastThrottledStartTime = 0;

    public static int dpToPx(float dp) {
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; e.g.
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void startNewTaskWithExtras(Context context, Class<?> target, Bundle bundle) {
        // The call is silently dropped when the last accepted new-task launch was at most 2000 ms
        // ago; the timestamp moves only when a launch goes ahead.
        if (System.currentTimeMillis() - lastThrottledStartTime <= 2000) return;
        lastThrottledStartTime = System.currentTimeMillis();

        Intent intent = new Intent(context, target);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // FLAG_ACTIVITY_NEW_TASK is what allows a non-Activity context, such as the application
        // context, to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String getSystemLanguage() {
        Locale l = Locale.getDefault();
        // Only the language code is returned, with no region; e.g. a default locale of en_US gives
        // "en".
        return l.getLanguage();
    }

    public static String maskEmail(String email) {
        try {
            // isEmptyValue also treats "0", "null" and blank text as empty, so those inputs mask
            // to an empty string.
            if (AppUtils.isEmptyValue(email)) return "";

            String mark = "****";
            String[] emails = email.split("@");
            if (emails[0].length() > 3) {
                String prefix = emails[0].substring(0, 3);
                if (emails.length > 1) {
                    mark = prefix + mark + "@" + emails[1];
                } else {
                    mark = prefix + mark;
                }
            } else {
                if (emails.length > 1) {
                    mark = emails[0] + mark + "@" + emails[1];
                } else {
                    mark = emails[0] + mark;
                }
            }
            return mark;
        } catch (Exception e) {
            return "";
        }
    }

    public static String packageToPath(String packageName) {
        // Dots become slashes, every "com" substring is removed and a slash is appended; e.g.
        // "com.example.app" becomes "com/example/app", then "/example/app", then "/example/app/".
        return packageName.replace(".", "/").replace("com", "") + "/";
    }

    public static boolean isValidJson(String json) {
        try {
            // Only JsonParseException is caught; in that case the input is printed to standard
            // output and false is returned.
            JsonParser parser = new JsonParser();
            parser.parse(json);
        } catch (JsonParseException e) {
            System.out.println("bad json: " + json);
            return false;
        }
        return true;
    }

    public static String maskBankCard(String cardNumber) {
        // cardNumber must not be null, because length() is called first.
        int length = cardNumber.length();

        // Numbers shorter than 10 characters come back unmasked. Longer ones always show three
        // masked groups plus the last four digits, whatever their real length; e.g.
        // "6222021234567890" becomes "****   ****   ****   7890".
        if (length < 10) {
            return cardNumber;
        }

        cardNumber.substring(0, 4);
        String result = "****   ****   ****   " + cardNumber.substring(length - 4, length);
        return result;
    }

    public static String maskPhoneNumber(String phoneNumber) {
        // Empty, "0" and "null" inputs give "". Numbers under 6 characters are returned unchanged.
        if (AppUtils.isEmptyValue(phoneNumber)) return "";

        String originalPhoneNumber = phoneNumber;
        String maskedPhoneNumber = "";
        int length = originalPhoneNumber.length();

        if (length < 6) {
            return originalPhoneNumber;
        }

        // The first 3 and last 4 characters are kept around four asterisks; e.g. "13812345678"
        // becomes "138****5678". At exactly 6 characters the kept parts overlap: "123456" becomes
        // "123****3456".
        maskedPhoneNumber += originalPhoneNumber.substring(0, 3);
        maskedPhoneNumber += "****";

        maskedPhoneNumber += originalPhoneNumber.substring(length - 4, length);

        return maskedPhoneNumber;
    }

    public static void startActivity(Context context, Class<?> clz) {
        // A null bundle and -1 for requestCode and both animations select a plain start, with the
        // transition chosen by target class.
        startActivityWithExtras(context, clz, null);
    }

    public static void startActivityForResult(Context context, Class<?> target, int requestCode) {
        startActivityWithTransition(context, target, null, requestCode, -1, -1);
    }

    public static String formatExpiryDate(String sdate) {
        try {
            if (TextUtils.isEmpty(sdate)) return "";
            // TimeUtils turns the GMT string into milliseconds, which are formatted as
            // "MM.dd,yyyy". Splitting on "." therefore puts the month in split[0] and "dd,yyyy" in
            // split[1].
            String time = formatTimestamp(TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(sdate)) + "", "MM.dd,yyyy");
            String[] split = time.split("\\.");
            // The formatted month is 1-based, so 1 is subtracted to index R.array.month; e.g. "03"
            // picks entry 2. The array needs at least 12 entries.
            int month = Integer.valueOf(split[0]) - 1;
            String monthStr = MyApplication.getInstance().getResources().getStringArray(R.array.month)[month];
            return monthStr + "." + split[1];
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        // Lists every installed package with no extra flags and returns true on the first whose
        // name equals the fixed package name.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;

                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startActivityWithExtras(Context context, Class<?> clz, Bundle bundle) {
        startActivityWithTransition(context, clz, bundle, -1, -1, -1);
    }

    public static void startActivityWithExtrasForResult(Context context, Class<?> target, Bundle bundle, int requestCode) {
        startActivityWithTransition(context, target, bundle, requestCode, -1, -1);
    }

    public static void startActivityWithTransition(Context context, Class<?> target, Bundle bundle, int requestCode, int enterAnim, int exitAnim) {
        // Any launch through this method within 500 ms of the last accepted one is silently
        // dropped. The timestamp is updated before the start, so even a start that throws blocks
        // the next 500 ms.
        if (System.currentTimeMillis() - lastActivityStartTime <= 500) return;
        lastActivityStartTime = System.currentTimeMillis();

        Intent intent = new Intent(context, target);
        if (null != bundle) intent.putExtras(bundle);

        // context must be an Activity, since it is cast here and below. A requestCode of -1 means
        // no result is requested.
        if (-1 == requestCode) {
            ((Activity) context).startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

        // The target-based transition below is used only when the caller gives no animations.
        if (-1 != enterAnim && -1 != exitAnim)
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        else if (target == LoginActivity.class || target == ShopDetailsActivity.class) {
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        } else
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public static void startNewTask(Context context, Class<?> target) {
        // Uses the same 2000 ms window and lastThrottledStartTime as startNewTaskWithExtras.
        if (System.currentTimeMillis() - lastThrottledStartTime <= 2000) return;
        lastThrottledStartTime = System.currentTimeMillis();

        Intent intent = new Intent(context, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getClipboardText() {
        String result = "";
        try {
            ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure on the way is swallowed and the result stays "": no clip, a clip with no
            // items, or an item with no text.
            result = cm.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
        }
        return result;
    }


    public static void copyToClipboard(String content) {
        // Null or empty content leaves the clipboard untouched. After a successful copy, the
        // toast_copy_ok string is shown through ToastUtils.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("Label", content);

            if (cm != null) {
                cm.setPrimaryClip(cd);
                ToastUtils.showError(MyApplication.getAppContext().getString(R.string.toast_copy_ok));
            }
        }
    }


    /**
     * Cached status bar height in pixels. 0 means not read yet, so a lookup that itself yields 0
     * is repeated on every call.
     */
    private static int statusBarHeight = 0;

    public static int getStatusBarHeight() {
        if (0 == statusBarHeight) {
            Resources resources = Resources.getSystem();
            // The dimension is read from the platform's system resources, not from the app's own
            // resources.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }


    // Accepts timestamps in seconds (10 digits) or milliseconds (13 digits)
    public static String formatTimestamp(String time, String format) {
        String timestamp = " ";
        long lTime;
        // Null or empty input returns a single space. Long.parseLong throws NumberFormatException
        // on non-numeric text; the two callers in this class catch it.
        if (!"".equals(time) && time != null) {
            lTime = Long.parseLong(time);
            SimpleDateFormat formatter;
            // The formatter uses the default locale and time zone. An invalid pattern throws
            // IllegalArgumentException.
            formatter = new SimpleDateFormat(format);
            String times = "" + lTime;
            // The digit count picks the unit: 10 digits are seconds and are multiplied by 1000, 13
            // digits are milliseconds. Any other length falls through and returns " ".
            if (times.length() == 10) {
                timestamp = formatter.format(new Date(lTime * 1000));
            } else if (times.length() == 13) {
                timestamp = formatter.format(new Date(lTime));
            }
        }
        return timestamp;
    }


    public static int dimenToPixels(int number) {
        // Expects a dimension resource id, not a pixel count. getDimensionPixelOffset truncates
        // the scaled value to an int.
        return MyApplication.getInstance().getResources().getDimensionPixelOffset(number);
    }

    public static void openAppMarket(Context context) {
        try {
            // The market: URI points at this app's own package. When no app can handle it,
            // startActivity throws and the catch shows toast_not_have_app_market.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showInfoRes(R.string.toast_not_have_app_market);
            e.printStackTrace();
        }
    }

    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // The int versionCode is converted to a string. A failed package lookup leaves "".
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String versionName = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A failed package lookup leaves versionName as "".
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Null counts as empty, and so do: a String that is blank, "0" or "null"; a Number whose
     * double value is 0, so 0.0 as well; Boolean false; an empty Collection or Map; and an empty
     * Object[]. Anything else counts as non-empty, including primitive arrays such as int[], which
     * are not Object[].
     */
    public static boolean isEmptyValue(Object value) {
        if (null == value) {
            return true;
        }

        if (value instanceof String) {
            if (((String) value).trim().equals("") || value.equals("0")
                    || value.equals("null")) {
                return true;
            }
        } else if (value instanceof Number) {
            // NaN counts as non-empty, because NaN == 0 is false.
            if (((Number) value).doubleValue() == 0) {
                return true;
            }
        } else if (value instanceof Boolean) {
            if (!((Boolean) value)) {
                return true;
            }
        } else if (value instanceof Collection) {
            if (((Collection) value).isEmpty()) {
                return true;
            }
        } else if (value instanceof Map) {
            if (((Map) value).isEmpty()) {
                return true;
            }
        } else if (value instanceof Object[]) {
            if (((Object[]) value).length == 0) {
                return true;
            }
        }
        return false;
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Two requests are made: showSoftInput targets this view, and toggleSoftInput acts on
            // the window's keyboard state.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Converts an amount in cents to a formatted price string
    public static String formatAmount(String s) {
        try {
            if (TextUtils.isEmpty(s)) {
                // Empty input returns the literal "0.00" without going through PriceFormatter.
                s = "0.00";
                return s;
            }
            PriceFormatter priceFormatter = PriceFormatter.getInstance();
            // The value is treated as cents and divided by 100 in double arithmetic; e.g. "12345"
            // becomes 123.45 before formatting. Non-numeric text throws, and the catch returns
            // "0.00".
            double value = Double.parseDouble(s + "") / 100;
            return priceFormatter.format(value);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static boolean isTopActivity(Class activity, Context context) {
        boolean isTopActivity;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is requested. The fully qualified class name of its top
        // activity is compared with activity.getName(), and get(0) requires the list to be
        // non-empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
        isTopActivity = cmpNameTemp.equals(activity.getName());
        return isTopActivity;
    }

    public static void clearClipboard() {
        ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is cleared by replacing the primary clip with an empty plain-text clip.
        ClipData cd = ClipData.newPlainText("Label", "");

        if (cm != null) {
            cm.setPrimaryClip(cd);
        }
    }

    // Compares the MD5 fingerprint of the package's signing certificate with the expected one
    public static boolean checkAppSignature(Context context, String packageName, String signatureType) {
        String sign = null;

        // Only the first signature is digested, and only when signatureType is "MD5"; the loop
        // breaks right after. The resulting lowercase hex digest is compared with a fixed
        // fingerprint string.
        Signature[] signatures = getAppSignatures(context, packageName);
        for (Signature signature : signatures) {
            if ("MD5".equals(signatureType)) {
                sign = getSignatureDigest(signature, "MD5");
                break;
            }
        }

        return sign.equals("1587c01c17bdff47a8bf3926c0a6b51f");
    }

    public static Signature[] getAppSignatures(Context context, String packageName) {
        try {
            // GET_SIGNATURES fills in the signing certificates. An unknown package name is logged
            // and null is returned.
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageinfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSignatureDigest(Signature signature, String digest) {
        byte[] hexBytes = signature.toByteArray();
        // Returned unchanged if the requested algorithm is not available.
        String fingerprint = "error!";
        try {
            MessageDigest digester1 = MessageDigest.getInstance(digest);
            if (digester1 != null) {
                byte[] digestByteArr = digester1.digest(hexBytes);
                StringBuilder buf = new StringBuilder();
                int digestLength = digestByteArr.length;
                for (int i = 0; i < digestLength; i++) {
                    // OR-ing with 0x100 forces three hex characters, and substring(1, 3) drops the
                    // leading 1, giving two lowercase digits per byte; e.g. 0x0A becomes 0x10A,
                    // then "10a", then "0a". Since & binds tighter than |, the mask is applied
                    // first.
                    buf.append(Integer.toHexString(0xFF & digestByteArr[i] | 0x100).substring(1, 3));
                }
                fingerprint = buf.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    public static void createAppDirectories() {

        try {
            // Below API 29, folders are built as the external storage root plus AppConfig.appDir
            // plus a subfolder name. appDir must start and end with a separator for these
            // concatenations to form valid paths.
            if (Build.VERSION.SDK_INT < 29) {
                List<File> fileList = new ArrayList<File>();
                File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir);
                File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "image/");
                File logDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "crash/");
                File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "download/");
                fileList.add(appDir);
                fileList.add(imageDir);
                fileList.add(logDir);
                fileList.add(downloadDir);
                Iterator<File> iterator = fileList.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    // mkdirs also creates missing parent folders. Its result is not checked, so
                    // the paths below are set even if creation failed.
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                }
                AppConfig.imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "image/";
                AppConfig.crashPath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "crash/";
                AppConfig.downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + AppConfig.appDir + "download/";
            } else {
                List<File> fileList = new ArrayList<File>();

                // From API 29, app-specific external folders are used. If getExternalFilesDir
                // returns null, file.exists() throws, control jumps to the catch, and the
                // AppConfig paths are not set in this call.
                File imageDir = MyApplication.getInstance().getExternalFilesDir("image");
                File logDir = MyApplication.getInstance().getExternalFilesDir("crash");
                File downloadDir = MyApplication.getInstance().getExternalFilesDir("download");

                fileList.add(imageDir);
                fileList.add(logDir);
                fileList.add(downloadDir);
                Iterator<File> iterator = fileList.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                // The trailing slash lets callers append file names directly to these paths.
                AppConfig.imagePath = MyApplication.getInstance().getExternalFilesDir("image") + "/";
                AppConfig.crashPath = MyApplication.getInstance().getExternalFilesDir("crash") + "/";
                AppConfig.downloadPath = MyApplication.getInstance().getExternalFilesDir("download") + "/";
            }
        } catch (Exception ex) {
            // Failures are only logged at verbose level. Any failure skips all AppConfig
            // assignments that follow it.
            Log.v("checkFile", ex.toString());
        }

    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The hide is requested by the view's window token, which a detached view does not
            // have.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String formatDecimal(String s, int newScale) {
        try {
            // Empty input, or any value numerically equal to zero, returns zero padded to
            // newScale; e.g. scale 2 gives "0.00". Other values are cut toward zero, not rounded,
            // and trailing zeros are stripped: "12.3456" becomes "12.34", "5.10" becomes "5.1",
            // and "100" stays "100". Unparseable text also gives the padded zero.
            if (TextUtils.isEmpty(s) || new BigDecimal(s).compareTo(new BigDecimal("0")) == 0) {
                return new BigDecimal("0").setScale(newScale, RoundingMode.DOWN).toPlainString();
            }
            String format = new BigDecimal(s).setScale(newScale, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
            return format;
        } catch (Exception e) {
            return new BigDecimal("0").setScale(newScale, RoundingMode.DOWN).toPlainString();
        }
    }

    public static void focusEditText(EditText editText) {
        // Focus is enabled in both modes before requestFocus, because requestFocus does not focus
        // a view that is not focusable. setSelected sets the view's selected state.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelected(true);
    }

    /**
     * Undoes only the selected state set by focusEditText; focus and focusability are left as they
     * are.
     */
    public static void clearEditTextSelection(EditText... editTexts) {
        for (EditText ed : editTexts) {
            ed.setSelected(false);
        }
    }

    public static String formatEncodedTimestamp(String sdate, String pattern) {
        try {
            if (TextUtils.isEmpty(sdate)) return "";
            // Same GMT-string conversion as formatExpiryDate, but with the caller's pattern. A
            // timestamp that formatTimestamp cannot classify comes back as " ", not "".
            return formatTimestamp(TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(sdate)) + "", pattern);
        } catch (Exception e) {
            return "";
        }
    }

    public static void showCallDialog(Activity activity, String callNum) {
        // A null or empty number shows toast_call_num_null instead of the dialog.
        if (!TextUtils.isEmpty(callNum)) {
            NoticeDialogBuilder callDialogBuilder = new NoticeDialogBuilder(activity);
            callDialogBuilder.build();
            callDialogBuilder.setContent(String.format(activity.getString(R.string.dialog_content_call), callNum));
            callDialogBuilder.setLeftText(activity.getString(R.string.tv_cancel));
            callDialogBuilder.setRightText(activity.getString(R.string.tv_call));
            callDialogBuilder.setLeftClickListener(v -> {
                callDialogBuilder.dismiss();
            });
            callDialogBuilder.setRightClickListener(v -> {
                callDialogBuilder.dismiss();
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + callNum));
                activity.startActivity(intent);
            });
            callDialogBuilder.show();
        } else {
            ToastUtils.showInfoRes(R.string.toast_call_num_null);
        }
    }


    public static String orAutoCompleted(String data) {
        // Null or empty data is replaced by the tv_auto_completed string. Anything else, including
        // whitespace-only text, is returned as is.
        if (TextUtils.isEmpty(data)) return MyApplication.getAppContext().getString(R.string.tv_auto_completed);
        return data;
    }

    /**
     * Clears all WebView cookies, detaches the callbacks and removes the view from its parent
     * before destroy(). A view with no parent is not removed. Any exception is swallowed and the
     * remaining steps are skipped.
     */
    public static void destroyWebView(WebView webView) {
        try {
            // createInstance must come before CookieSyncManager.getInstance(), which otherwise
            // throws. removeAllCookie clears cookies across the whole app, not only for this
            // WebView.
            CookieSyncManager.createInstance(MyApplication.getAppContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            webView.stopLoading();
            webView.removeAllViewsInLayout();

            CookieSyncManager.getInstance().stopSync();

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setDownloadListener(null);
            webView.getSettings().setJavaScriptEnabled(false);

            webView.clearCache(true);
            // These databases are deleted through the application context; deleteDatabase returns
            // false when one does not exist.
            MyApplication.getInstance().deleteDatabase("webviewCache.db");
            MyApplication.getInstance().deleteDatabase("webview.db");

            webView.removeAllViews();
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            // destroy() comes last, after the view has been detached; the WebView must not be used
            // after this call.
            webView.destroy();

        } catch (Exception e) {

        }
    }
}
