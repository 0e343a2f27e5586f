// Stand-in for the drag image viewer's (jetpack.lym.org.dragimageview, no public artifact) ImagesViewerActivity.
package jetpack.lym.org.dragimageview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pager of images on black, with "n/total" below. It zooms in from the tapped view;
 * a tap closes it, and dragging the image down shrinks it and fades the black, closing once let go
 * past a quarter of the height (else it springs back).
 */
public class ImagesViewerActivity extends Activity {
    public static final String EXTRA_IMAGES = "jetpack.lym.org.dragimageview.images";
    public static final String EXTRA_RECTS = "jetpack.lym.org.dragimageview.rects";
    public static final String EXTRA_POSITION = "jetpack.lym.org.dragimageview.position";

    private final ColorDrawable background = new ColorDrawable(Color.BLACK);
    private ArrayList<String> images;
    private int[] rects;
    private ViewPager pager;
    private TextView indexText;
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        rects = getIntent().getIntArrayExtra(EXTRA_RECTS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        DragLayout root = new DragLayout();
        root.setBackground(background);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagesAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indexText, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        pager.setCurrentItem(position, false);
        showIndex(position);
        setContentView(root);
        root.post(() -> zoom(pager.getCurrentItem(), true));
    }

    private void showIndex(int index) {
        indexText.setText(images.size() > 1 ? (index + 1) + "/" + images.size() : "");
    }

    private View currentImage() {
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    /** Scales the page between the source view's rectangle and full screen. */
    private void zoom(int index, boolean in) {
        View page = currentImage();
        if (page == null || rects == null || index * 4 + 3 >= rects.length || rects[index * 4 + 2] <= 0
                || page.getWidth() <= 0 || page.getHeight() <= 0) {
            if (!in) {
                finishNow();
            }
            return;
        }
        int[] location = new int[2];
        page.getLocationOnScreen(location);
        float scaleX = rects[index * 4 + 2] / (float) page.getWidth();
        float scaleY = rects[index * 4 + 3] / (float) page.getHeight();
        float dx = rects[index * 4] + rects[index * 4 + 2] / 2f - (location[0] + page.getWidth() / 2f);
        float dy = rects[index * 4 + 1] + rects[index * 4 + 3] / 2f - (location[1] + page.getHeight() / 2f);
        if (in) {
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setTranslationX(dx);
            page.setTranslationY(dy);
            page.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(250).start();
        } else {
            page.animate().scaleX(scaleX).scaleY(scaleY).translationX(dx).translationY(dy).setDuration(250)
                    .withEndAction(this::finishNow).start();
        }
    }

    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        background.setAlpha(0);
        indexText.setVisibility(View.GONE);
        zoom(pager.getCurrentItem(), false);
    }

    private void finishNow() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagesViewerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(position);
            imageView.setOnClickListener(v -> close());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(ImagesViewerActivity.this).load(images.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Takes over vertical drags from the pager and moves the shown image with them. */
    private class DragLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        DragLayout() {
            super(ImagesViewerActivity.this);
            touchSlop = ViewConfiguration.get(ImagesViewerActivity.this).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    if (!closing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View page = currentImage();
            if (!dragging || page == null) {
                return super.onTouchEvent(ev);
            }
            float dx = ev.getX() - downX;
            float dy = Math.max(0f, ev.getY() - downY);
            float progress = getHeight() > 0 ? Math.min(1f, dy / getHeight()) : 0f;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    page.setTranslationX(dx);
                    page.setTranslationY(dy);
                    page.setScaleX(1f - progress / 2f);
                    page.setScaleY(1f - progress / 2f);
                    background.setAlpha((int) (255 * (1f - progress)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && progress > 0.25f) {
                        close();
                    } else {
                        page.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200).start();
                        background.setAlpha(255);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
