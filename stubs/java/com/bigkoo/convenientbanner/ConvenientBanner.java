// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner 2.1.x, RecyclerView based, not served).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: a horizontal RecyclerView that snaps one page at a time, a row of page dots at the
 * bottom, optional endless looping and timed turning.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** Pages laid out per data item when looping, so the user can scroll far either way. */
    private static final int LOOP_FACTOR = 300;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicatorLayout;
    private final ArrayList<ImageView> pointViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerAdapter adapter = new BannerAdapter();

    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] pageIndicatorId;
    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;
    private boolean canLoop = true;
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime = -1;
    private int currentPage = -1;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && canTurn) {
                int count = adapter.getItemCount();
                if (count > 1) {
                    int next = getCurrentPosition() + 1;
                    if (next >= count) {
                        recyclerView.scrollToPosition(0);
                        onPageMaybeChanged();
                    } else {
                        recyclerView.smoothScrollToPosition(next);
                    }
                }
                handler.postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        // Attributes from XML go only to RelativeLayout here, so a canLoop attribute in the layout
        // is ignored; the library reads canLoop from them.
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(rv, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageMaybeChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(rv, dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dots always sit at the bottom centre here, whereas the library can move them left or
        // right with setPageIndicatorAlign.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(indicatorLayout, lp);
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        this.creator = holderCreator;
        currentPage = -1;
        adapter.notifyDataSetChanged();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        recyclerView.scrollToPosition(firstPosition());
        return this;
    }

    /** Rebuilds the dots and pages after the data list changed. */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        currentPage = -1;
        recyclerView.scrollToPosition(firstPosition());
        onPageMaybeChanged();
    }

    /** Page dots: [0] is the drawable of the other pages, [1] that of the current page. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicatorLayout.removeAllViews();
        pointViews.clear();
        this.pageIndicatorId = pageIndicatorId;
        if (datas == null || pageIndicatorId == null || pageIndicatorId.length < 2) {
            return this;
        }
        int current = getCurrentItem();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(gap, 0, gap, 0);
            point.setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
            pointViews.add(point);
            indicatorLayout.addView(point);
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /** Looping lets the pages wrap round; takes effect at the next notifyDataSetChanged. */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (autoTurningTime < 0) {
            return this;
        }
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public ConvenientBanner startTurning() {
        return startTurning(autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    /** Data position of the page shown now, or -1 with no pages. */
    public int getCurrentItem() {
        int size = datas == null ? 0 : datas.size();
        if (size == 0) {
            return -1;
        }
        int position = getCurrentPosition();
        return position < 0 ? 0 : position % size;
    }

    public void setCurrentItem(int page, boolean smooth) {
        int size = datas == null ? 0 : datas.size();
        if (size == 0) {
            return;
        }
        int target = canLoop ? firstPosition() + page % size : page % size;
        if (smooth) {
            recyclerView.smoothScrollToPosition(target);
        } else {
            recyclerView.scrollToPosition(target);
            onPageMaybeChanged();
        }
    }

    private int firstPosition() {
        int size = datas == null ? 0 : datas.size();
        return canLoop && size > 1 ? size * (LOOP_FACTOR / 2) : 0;
    }

    private int getCurrentPosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return position;
    }

    private void onPageMaybeChanged() {
        int page = getCurrentItem();
        if (page < 0 || page == currentPage) {
            return;
        }
        currentPage = page;
        if (pageIndicatorId != null && pageIndicatorId.length >= 2) {
            for (int i = 0; i < pointViews.size(); i++) {
                pointViews.get(i).setImageResource(i == page ? pageIndicatorId[1] : pageIndicatorId[0]);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(page);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                turning = false;
                handler.removeCallbacks(turnTask);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            // Each page fills the banner, whatever the page layout asks for.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final int realPosition = position % datas.size();
            holder.updateUI(datas.get(realPosition));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(realPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            int size = datas == null ? 0 : datas.size();
            if (creator == null || size == 0) {
                return 0;
            }
            return canLoop && size > 1 ? size * LOOP_FACTOR : size;
        }
    }
}
