// Stand-in for SuspensionIndexBar's (mcxtzhang indexlib, not served) SuspensionDecoration.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a title bar with the group tag above the first item of each group, and keeps the current
 * group's title stuck to the top of the list (pushed up by the next group's title).
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF888888;
    private final float mTitlePadding;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mTitlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    private ISuspensionInterface itemAt(int dataPosition) {
        if (mDatas == null || dataPosition < 0 || dataPosition >= mDatas.size()) {
            return null;
        }
        return mDatas.get(dataPosition);
    }

    /** True when the item at dataPosition starts a group whose title is shown. */
    private boolean startsGroup(int dataPosition) {
        ISuspensionInterface item = itemAt(dataPosition);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        if (dataPosition == 0) {
            return true;
        }
        ISuspensionInterface previous = itemAt(dataPosition - 1);
        return previous == null || !item.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter positions index mDatas directly here and in onDraw and onDrawOver, with no
        // header-count offset; the library's decoration also has setHeaderViewCount to shift
        // positions past header rows.
        int position = parent.getChildAdapterPosition(view);
        if (startsGroup(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, itemAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int position = first;
        ISuspensionInterface item = itemAt(position);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        String tag = item.getSuspensionTag();
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        int top = parent.getPaddingTop();
        boolean pushed = false;
        ISuspensionInterface next = itemAt(position + 1);
        if (holder != null && next != null && next.getSuspensionTag() != null && !tag.equals(next.getSuspensionTag())) {
            View child = holder.itemView;
            if (child.getBottom() < top + mTitleHeight) {
                // The next group's title is pushing this one up and out.
                c.save();
                c.translate(0, child.getBottom() - top - mTitleHeight);
                pushed = true;
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTitlePadding, top + (bottom - top) / 2f + mBounds.height() / 2f, mPaint);
    }
}
