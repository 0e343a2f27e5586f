// Stand-in for SuspensionIndexBar's (mcxtzhang indexlib, not served) IndexBar, with the project's customised bubble/hot-icon setter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Vertical bar of group letters A-Z and #. Touching a letter scrolls the list to that group's first
 * entry and shows the letter in the pressed-show bubble. Entries that need no pinyin (the "top"
 * entries) go first under the empty top tag, drawn as the hot icon; an empty bubble text is the
 * cue for the bubble to show its own hot icon.
 * <p>
 * setmSourceDatas gives each entry its tag from the first letter of getTarget() (A-Z, anything
 * else is "#"; there is no pinyin conversion here) and sorts the list by tag in place: top entries
 * first, then A-Z, then "#", keeping the given order inside "#".
 */
public class IndexBar extends View {
    /** Tag of the entries that need no pinyin. */
    public static final String INDEX_TOP = "";
    private static final String INDEX_OTHER = "#";
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final List<String> mIndexDatas = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private boolean isNeedRealIndex;
    private int mPressedIndex = -1;
    private int mTextColor = 0xFF666666;

    private TextView mPressedShowTextView;
    private int mBubbleWidth;
    private int mBubbleHeight;
    private int mBubbleTextSize;
    private int mBubbleMarginRight;
    private int mHotIconWidth;
    private int mHotIconHeight;
    private Bitmap mHotPressed;
    private Bitmap mHotNormal;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(mTextColor);
        initIndexDatas();
    }

    /**
     * The project's customised setter: the bubble that shows the touched letter, its size
     * (width, height), its letter size, its gap to the bar, the size of the hot icon in the bar,
     * and the hot icon drawn while pressed and while not.
     */
    public IndexBar setmPressedShowTextView(TextView bubble, int bubbleWidth, int bubbleHeight, int bubbleTextSize,
                                            int bubbleMarginRight, int hotIconWidth, int hotIconHeight,
                                            int hotResPressed, int hotResNormal) {
        mPressedShowTextView = bubble;
        mBubbleWidth = bubbleWidth;
        mBubbleHeight = bubbleHeight;
        mBubbleTextSize = bubbleTextSize;
        mBubbleMarginRight = bubbleMarginRight;
        mHotIconWidth = hotIconWidth;
        mHotIconHeight = hotIconHeight;
        mHotPressed = BitmapFactory.decodeResource(getResources(), hotResPressed);
        mHotNormal = BitmapFactory.decodeResource(getResources(), hotResNormal);
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
            if (bubbleTextSize > 0) {
                bubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleTextSize);
            }
            ViewGroup.LayoutParams lp = bubble.getLayoutParams();
            if (lp != null && bubbleWidth > 0 && bubbleHeight > 0) {
                lp.width = bubbleWidth;
                lp.height = bubbleHeight;
                bubble.setLayoutParams(lp);
            }
        }
        invalidate();
        return this;
    }

    /** True: show only the letters that the data has; false: always A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        if (mSourceDatas != null) {
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                if (!bean.isNeedToPinyin()) {
                    bean.setBaseIndexTag(INDEX_TOP);
                    bean.setBaseIndexPinyin(INDEX_TOP);
                    continue;
                }
                String target = bean.getTarget() == null ? "" : bean.getTarget().trim();
                // The stub only trims and upper-cases the text, so a name starting with a Chinese
                // character is tagged "#"; the library converts getTarget to pinyin with
                // TinyPinyin and takes the tag from the pinyin's first letter.
                bean.setBaseIndexPinyin(target.toUpperCase());
                char first = target.isEmpty() ? '#' : Character.toUpperCase(target.charAt(0));
                bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : INDEX_OTHER);
            }
            Collections.sort(mSourceDatas, (a, b) -> {
                int ra = rank(a.getBaseIndexTag());
                int rb = rank(b.getBaseIndexTag());
                if (ra != rb) {
                    return ra - rb;
                }
                if (INDEX_TOP.equals(a.getBaseIndexTag()) || INDEX_OTHER.equals(a.getBaseIndexTag())) {
                    return 0;
                }
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            });
        }
        initIndexDatas();
        return this;
    }

    private static int rank(String tag) {
        if (INDEX_TOP.equals(tag)) {
            return -1;
        }
        if (INDEX_OTHER.equals(tag)) {
            return 26;
        }
        return tag.charAt(0) - 'A';
    }

    private boolean hasTopEntries() {
        if (mSourceDatas == null) {
            return false;
        }
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            if (INDEX_TOP.equals(bean.getBaseIndexTag())) {
                return true;
            }
        }
        return false;
    }

    private void initIndexDatas() {
        mIndexDatas.clear();
        if (hasTopEntries()) {
            mIndexDatas.add(INDEX_TOP);
        }
        if (isNeedRealIndex && mSourceDatas != null) {
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !INDEX_TOP.equals(tag) && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        } else {
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
        requestLayout();
    }

    private float cellHeight() {
        int count = mIndexDatas.size();
        return count == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        if (cell <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            float top = getPaddingTop() + cell * i;
            if (INDEX_TOP.equals(index)) {
                Bitmap icon = i == mPressedIndex && mHotPressed != null ? mHotPressed : mHotNormal;
                if (icon != null) {
                    float w = mHotIconWidth > 0 ? Math.min(mHotIconWidth, getWidth()) : Math.min(icon.getWidth(), getWidth());
                    float h = mHotIconHeight > 0 ? Math.min(mHotIconHeight, cell) : Math.min(icon.getHeight(), cell);
                    RectF dst = new RectF(centerX - w / 2f, top + (cell - h) / 2f, centerX + w / 2f, top + (cell + h) / 2f);
                    canvas.drawBitmap(icon, null, dst, mPaint);
                }
                continue;
            }
            mPaint.getTextBounds(index, 0, index.length(), mTextBounds);
            canvas.drawText(index, centerX - mPaint.measureText(index) / 2f,
                    top + cell / 2f + mTextBounds.height() / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = cellHeight();
        if (cell <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                if (index != mPressedIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mPressedIndex = index;
                    onIndexPressed(index, getTop() + getPaddingTop() + cell * index + cell / 2f);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onIndexPressed(int index, float centerYInParent) {
        String text = mIndexDatas.get(index);
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setText(text);
            mPressedShowTextView.setVisibility(View.VISIBLE);
            int height = mBubbleHeight > 0 ? mBubbleHeight : mPressedShowTextView.getHeight();
            mPressedShowTextView.setY(centerYInParent - height / 2f);
            if (mBubbleMarginRight > 0) {
                int width = mBubbleWidth > 0 ? mBubbleWidth : mPressedShowTextView.getWidth();
                mPressedShowTextView.setX(getLeft() - mBubbleMarginRight - width);
            }
        }
        if (mLayoutManager != null && mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }
}
