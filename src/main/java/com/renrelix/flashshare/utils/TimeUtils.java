/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, epoch milliseconds and "hh:mm:ss" duration strings.
 * parseTimeMillis reads the text in the device's default zone. convertGmtString reads it as GMT
 * and prints it again through a second formatter, which keeps the default zone it had when first
 * built. Both static formatters are created on first use and shared by every caller. The two
 * duration methods share the same arithmetic; one returns a single string and the other returns
 * that string plus its padded parts.
 */
package com.renrelix.flashshare.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Created once by convertGmtString with no zone set, so output follows the default zone in
     * effect at that moment.
     */
    public static SimpleDateFormat displayFormat;

    /**
     * 根据时间串获取时间戳 (参数如：yyyy-MM-dd HH:mm:ss)
     */

    public static long parseTimeMillis(String time) {
        // Null, empty and unparseable input all return 0, so callers can't tell them apart.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date == null ? 0 : date.getTime();
    }

    /***
     * 描述：将GMT+0时间转换为本地时区时间
     * @param time 传入的时间格式为：yyyy-MM-dd HH:mm:ss
     */
    public static SimpleDateFormat parseFormat;

    public static String convertGmtString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        //模式
        if (parseFormat == null) {
            parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }
        //时区
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        // The zone is set again on every call, so the shared parser always reads input as GMT.
        parseFormat.setTimeZone(timeZone);
        //解析
        Date date = parseFormat.parse(time, new ParsePosition(0));
        // This parse form returns null instead of throwing when the text doesn't match, and that
        // gives an empty result.
        if (date == null) {
            return "";
        }

        if (displayFormat == null) {
            displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }

        return displayFormat.format(date);
    }

    /**
     * 格式化持续时间
     */
    public static String formatDuration(long durationStart, long durationEnd) {
        // A zero end means the duration is measured up to the current time.
        if (durationEnd == 0) {
            durationEnd = System.currentTimeMillis();
        }
        long durationCount = durationEnd - durationStart;
        // An end before the start shows as 00:00:00 rather than a negative time.
        if (durationCount < 0) {
            durationCount = 0;
        }

        // Example: 3,725,000 ms gives 1 hour; the remaining 125,000 ms give 2 minutes; the last
        // 5,000 ms give 5 seconds, printed "01:02:05". Hours have no cap, so 100 hours prints
        // "100".
        int hours = (int) (durationCount / (1000 * 60 * 60));
        // The 1000L literal makes the multiplication long, so hours times 3,600,000 can't overflow
        // int.
        int minutes = (int) ((durationCount - hours * (1000L * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((durationCount - hours * (1000L * 60 * 60) - minutes * (1000 * 60))) / (1000);

        String durationHours = hours < 10 ? "0" + hours : "" + hours;
        String durationMins = minutes < 10 ? "0" + minutes : "" + minutes;
        String durationSecs = seconds < 10 ? "0" + seconds : "" + seconds;
        return durationHours + ":" + durationMins + ":" + durationSecs;
    }

    /**
     * 返回处理好的时间 String[]{总时间00:00:00, 00(时), 00(分), 00(秒)}
     *
     * @param durationStart   开始时间戳
     * @param durationEnd     结束时间戳
     */
    public static String[] formatDurationParts(long durationStart, long durationEnd) {
        // Uses the same zero-end and clamping rules as formatDuration.
        if (durationEnd == 0) {
            durationEnd = System.currentTimeMillis();
        }
        long durationCount = durationEnd - durationStart;
        if (durationCount < 0) {
            durationCount = 0;
        }

        int hours = (int) (durationCount / (1000 * 60 * 60));
        int minutes = (int) ((durationCount - hours * (1000L * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((durationCount - hours * (1000L * 60 * 60) - minutes * (1000 * 60))) / (1000);
        //不足时候补0
        String durationHours = hours < 10 ? "0" + hours : "" + hours;
        String durationMins = minutes < 10 ? "0" + minutes : "" + minutes;
        String durationSecs = seconds < 10 ? "0" + seconds : "" + seconds;
        // Index 0 holds the full "hh:mm:ss" text; indexes 1 to 3 hold the padded hours, minutes
        // and seconds.
        return new String[]{durationHours + ":" + durationMins + ":" + durationSecs, durationHours, durationMins, durationSecs};
    }

}
