/*
 * Fills a shop detail panel from a ShopDetailEntity: a layout that is visible only to non-VIP
 * users, the title, the banner images, today's opening hours or a resting label, the address, and
 * the rent and return counts. To get the opening hours, it reads yesterday's and today's slot
 * strings and sorts each with sortTimeSlots. It then folds any slot from yesterday that runs past
 * midnight into the start of today's list, and MapUtils.isOpenNow picks the label from the result.
 * Any exception during that work falls back to the resting label while still filling in the
 * address and the counts. initBanner and setupScrollLayout configure the banner widget and the
 * sliding panel.
 */
package com.renrelix.flashshare.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.BannerViewHolder;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 门店信息绑定工具类
 */
public class ShopDetailBinder {

    /**
     * Changes every passed view and the mImages list. The timer text reflects only the moment of
     * the call, so it changes only when this is called again.
     */
    public static void bindShopDetail(
            ShopDetailEntity shopDetailEntity,
            LinearLayout linearLayout,
            TextView tvName,
            List<String> mImages,
            ConvenientBanner banner,
            TextView tvTimer,
            TextView tvAddress,
            TextView tvRentNum,
            TextView tvReturnNum) {
        // VIP users get INVISIBLE rather than GONE, so the layout keeps its space on screen.
        if (!UserSession.isVip()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        //设置标题
        tvName.setText(shopDetailEntity.getTitle());
        //设置Banner
        mImages.clear();
        // mImages is cleared first so a reused list does not keep the previous shop's banners; a
        // null banner array leaves the list empty.
        if (null != shopDetailEntity.getBanners()) {
            for (int i = 0; i < shopDetailEntity.getBanners().length; i++) {
                mImages.add(shopDetailEntity.getBanners()[i]);
            }
        }
        // Looping is turned on only for two or more images; with zero or one it stays off.
        banner.setCanLoop(mImages.size() > 1);
        banner.notifyDataSetChanged();
        try {
            if (null != shopDetailEntity.getTimers()){
                //计算今日营业时间（todayArr 为前一天的时间段，nextDayArr 为当天的时间段）
                String[] todayArr = null;
                String[] nextDayArr = null;
                // Calendar.SUNDAY is 1 through SATURDAY 7. Each case reads yesterday's string,
                // then today's. A null day string throws on split, and the catch then shows
                // resting while still setting the address and counts.
                switch (MapUtils.getDayOfWeek()) {
                    case Calendar.SUNDAY:
                        todayArr = shopDetailEntity.getTimers().getSaturday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getSunday().split(",");
                        break;
                    case Calendar.MONDAY:
                        todayArr = shopDetailEntity.getTimers().getSunday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getMonday().split(",");
                        break;
                    case Calendar.TUESDAY:
                        todayArr = shopDetailEntity.getTimers().getMonday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getTuesday().split(",");
                        break;
                    case Calendar.WEDNESDAY:
                        todayArr = shopDetailEntity.getTimers().getTuesday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getWednesday().split(",");
                        break;
                    case Calendar.THURSDAY:
                        todayArr = shopDetailEntity.getTimers().getWednesday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getThursday().split(",");
                        break;
                    case Calendar.FRIDAY:
                        todayArr = shopDetailEntity.getTimers().getThursday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getFriday().split(",");
                        break;
                    case Calendar.SATURDAY:
                        todayArr = shopDetailEntity.getTimers().getFriday().split(",");
                        nextDayArr = shopDetailEntity.getTimers().getSaturday().split(",");
                        break;
                    // Not reached for real Calendar values; both arrays would stay null, and the
                    // resting label would be shown.
                    default:
                        break;
                }
                // 每日时间段排序操作
                todayArr = sortTimeSlots(todayArr);
                // Sorting drops blank entries and keeps at most two slots, so only the
                // later-starting of yesterday's remaining slots is checked for running past
                // midnight.
                nextDayArr= sortTimeSlots(nextDayArr);
                // 穿越天问题
                if (null != todayArr && null != nextDayArr && todayArr.length > 0) {
                    // The last slot after sorting is the only candidate for carrying hours past
                    // midnight into today.
                    String todayLast = todayArr[todayArr.length - 1];
                    // With no slots today this is an empty string, which the first branch below
                    // relies on.
                    String nextDayFirst = nextDayArr.length > 0 ? nextDayArr[0] : "";
                    if (!TextUtils.isEmpty(todayLast)){
                        String[] todayLastArr = todayLast.split("-");
                        // Times compare as integers with the colon removed, e.g. "09:30" gives
                        // 930. A slot without "-" or with non-digits throws, and the catch below
                        // shows resting.
                        int todayStart = Integer.parseInt(todayLastArr[0].replace(":", ""));
                        int todayEnd = Integer.parseInt(todayLastArr[1].replace(":", ""));
                        // A start later than the end marks an overnight slot, and the check
                        // todayEnd > 0 skips slots that end exactly at 00:00, which carry nothing
                        // into today. Example: 22:00-02:00 gives 2200 > 200, so today gains
                        // 00:00-02:00.
                        if (todayStart > todayEnd && todayEnd > 0 && TextUtils.isEmpty(nextDayFirst)) {
                            // No slots today, so the carry-over alone is today's hours.
                            nextDayArr = new String[]{"00:00" + "-" + todayLastArr[1]};
                        } else if (todayStart > todayEnd && todayEnd > 0) {
                            // Today's first slot decides how the carry-over is merged; the
                            // examples below use a carry-over of 00:00-02:00, where todayEnd is
                            // 200.
                            String[] nextDayFirstArr = nextDayFirst.split("-");
                            int nextDayStart = Integer.parseInt(nextDayFirstArr[0].replace(":", ""));
                            int nextDayEnd = Integer.parseInt(nextDayFirstArr[1].replace(":", ""));
                            // Today opens after the carry-over ends, for example 09:00-18:00, so
                            // 00:00-02:00 is placed in front as its own slot.
                            if (nextDayStart > todayEnd) {
                                nextDayArr = insertTimeSlot(nextDayArr, -1, "00:00" + "-" + todayLastArr[1]);
                            } else if (nextDayStart <= todayEnd && nextDayEnd > todayEnd) {
                                // Today's first slot starts inside the carry-over and ends later,
                                // for example 01:00-05:00, so the two merge into 00:00-05:00.
                                nextDayArr[0] = "00:00-".concat(nextDayFirstArr[1]);
                            } else {
                                // Today's first slot lies wholly inside the carry-over, for
                                // example 00:30-01:30, so it is replaced by 00:00-02:00.
                                nextDayArr[0] = "00:00-".concat(todayLastArr[1]);
                            }
                        }
                    }
                }
                //计算营业状态，判断是否在营业时间内
                if (null != nextDayArr && nextDayArr.length > 0 && MapUtils.isOpenNow(nextDayArr)) {
                    tvTimer.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_333));
                    // Example label: "00:00-02:00 09:00-18:00 ", with a trailing space from
                    // joinTimeSlots.
                    tvTimer.setText(joinTimeSlots(nextDayArr));
                } else {
                    tvTimer.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119));
                    tvTimer.setText(MyApplication.getAppContext().getString(R.string.tv_resting));
                }
            } else {
                // 没有营业时间的都设置为休息中
                tvTimer.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119));
                tvTimer.setText(MyApplication.getAppContext().getString(R.string.tv_resting));
            }
            // 门店详细地址
            tvAddress.setText(shopDetailEntity.getAddress());
            // 租借数量
            tvRentNum.setText(shopDetailEntity.getRentNum() + "");
            // 归还数量
            tvReturnNum.setText(shopDetailEntity.getReturnNum() + "");
        } catch (Exception e) {
            // Reached for a null day string, a malformed slot or any other failure. It repeats the
            // non-timer bindings so the address and counts still appear even when the failure
            // happened before them.
            Log.e("ShopDetailBinder", "bindShopDetail failed", e);
            tvTimer.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119));
            tvTimer.setText(MyApplication.getAppContext().getString(R.string.tv_resting));
            tvAddress.setText(shopDetailEntity.getAddress());
            tvRentNum.setText(shopDetailEntity.getRentNum() + "");
            tvReturnNum.setText(shopDetailEntity.getReturnNum() + "");
        }
    }

    /**
     * 去除无效的时间段
     */
    private static String[] trimTimeSlots(String[] arr) {
        // The input is only read: null and empty entries are left out of the new list.
        List<String> list = Arrays.asList(arr);
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (null != list.get(i) && !list.get(i).equals("")) {
                list2.add(list.get(i));
            }
        }
        String[] str = list2.toArray(new String[list2.size()]);
        // 目前只支持两个时间段
        if (str.length > 2) {
            // Slots after the second are dropped without being looked at, so a third slot never
            // counts toward open hours.
            str = Arrays.copyOf(str, 2);
        }
        return str;
    }

    /**
     * 将数组转成字符串
     */
    public static String joinTimeSlots(String[] array) {
        // Each slot is followed by one space, so ["09:00-12:00","14:00-18:00"] gives "09:00-12:00
        // 14:00-18:00 "; a null array hits the catch and returns "".
        try {
            String str = "";
            for (String time : array) {
                str += time + " ";
            }
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将营业时间段按照开始时间重排
     *
     * @param array 营业时间
     * @return 返回带有排序的营业时间
     */
    public static String[] sortTimeSlots(String[] array) {
        // Null passes straight through, and the null checks in bindShopDetail rely on this.
        if (null == array) {
            return array;
        }
        array = trimTimeSlots(array);
        // This pre-sized array is kept only in the branches that swap the two slots; every other
        // branch returns the trimmed input instead.
        String[] result = new String[array.length];
        if (array.length > 1) {
            // 将这个串以 - 拆分
            String[] time1 = array[0].split("-");
            String[] time2 = array[1].split("-");
            //开始前时区时间
            String start1 = time1[0].replaceAll(":", "");
            //开始后时区时间
            String start2 = time2[0].replaceAll(":", "");
            //结束前时区时间
            String end1 = time1[1].replaceAll(":", "");
            //结束后时区时间
            String end2 = time2[1].replaceAll(":", "");
            // b1 and b2 are true only when both bounds are present and the start is not below the
            // end, meaning the slot runs past midnight or has zero length.
            boolean b1 = !isInvalidTimeRange(start1, end1);
            boolean b2 = !isInvalidTimeRange(start2, end2);
            int compareTo = new BigDecimal(start1).compareTo(new BigDecimal(start2));
            // The earlier start goes first, so 14:00-18:00 followed by 09:00-12:00 compares 1400 >
            // 900 and is swapped.
            if (compareTo > 0) {
                // 前一个时区的开始时间大于后一个时区的开始时间
                result[0] = array[1];
                result[1] = array[0];
            } else if (compareTo == 0) {
                // 第一个时区的开始时间不小于结束时间
                if (b1) {
                    // With equal starts, an overnight first slot is moved to the end, because
                    // bindShopDetail checks only the last slot for running past midnight.
                    result[0] = array[1];
                    result[1] = array[0];
                } else if (b2) {
                    // Only the second slot runs past midnight, and it is already last.
                    result = array;
                } else if (new BigDecimal(end1).compareTo(new BigDecimal(end2)) > 0) {
                    // Neither slot runs past midnight, so the one that ends later goes last:
                    // 09:00-18:00 goes after 09:00-12:00.
                    result[0] = array[1];
                    result[1] = array[0];
                } else {
                    result = array;
                }
            } else {
                // 不做处理
                result = array;
            }
        } else {
            // 单个时间段无需排序
            result = array;
        }
        return result;
    }

    /**
     * True when either bound is empty or the start is strictly before the end, comparing numbers
     * with the colons stripped. Non-numeric text makes BigDecimal throw.
     */
    private static boolean isInvalidTimeRange(String... args) {
        return TextUtils.isEmpty(args[0]) || TextUtils.isEmpty(args[1])
                || new BigDecimal(args[0].replaceAll(":", ""))
                        .compareTo(new BigDecimal(args[1].replaceAll(":", ""))) == -1;
    }

    /**
     * Returns a new array one element longer, with str placed right after position index, so -1
     * puts it first: ["09:00-18:00"] with -1 gives [str, "09:00-18:00"]. index must be from -1 to
     * arr.length - 1, or an index exception is thrown.
     */
    public static String[] insertTimeSlot(String[] arr, int index, String str) {
        int length = arr.length;
        String[] arr2 = new String[length + 1];
        for (int i = 0; i < arr.length; i++) {
            arr2[i] = arr[i];
        }
        for (int i = length - 1; i > index; i--) {
            arr2[i + 1] = arr2[i];
        }
        arr2[index + 1] = str;
        return arr2;
    }

    /**
     * 初始化Banner
     */
    public static void initBanner(ConvenientBanner banner, Context context, List<String> mImages, int[] pageIndicatorResId) {
        // Each page is inflated from item_banner and bound through BannerViewHolder, with the
        // mImages list passed here as the data.
        banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }

                    @Override
                    public BannerViewHolder createHolder(View itemView) {
                        return new BannerViewHolder(itemView, context);
                    }
                    }, mImages);
        // The click and page-change listeners registered below have empty bodies, so taps and page
        // changes add nothing beyond the banner's own paging.
        banner.setPageIndicator(pageIndicatorResId);
        //点击监听
        banner.setOnItemClickListener(position -> {
        });
        //翻页监听
        banner.setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int index) {
                    }
                });
    }

    /**
     * 展示地址时的弹出效果
     */
    public static void setupScrollLayout(ScrollLayout scrollLayout) {
        //手势位置向上最小偏移位置
        scrollLayout.setMinOffset(0);
        //手势位置向下最大偏移位置
        scrollLayout.setExitOffset(AppUtils.dpToPx(0.0F));
        //设置滑动是否支持越过关闭
        scrollLayout.setIsSupportExit(true);
        //设置左右滑动是否需要滚动效果
        scrollLayout.setAllowHorizontalScroll(true);
        //默认折叠状态
        scrollLayout.collapse();
        //默认背景透明
        scrollLayout.getBackground().setAlpha(0);
    }
}
