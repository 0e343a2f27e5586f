/*
 * Supplies a fixed set of three onboarding pages to a ViewPager. For each position it inflates a
 * new page view with its own image, title, description and image size. The page view is itself the
 * key object handed back to the pager. That is why isViewFromObject compares by identity and
 * destroyItem casts the key back to a View.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.AppUtils;

public class GuidePagerAdapter extends PagerAdapter {


    private Context context;

    public GuidePagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the item root's own layout attributes are not applied;
        // addView below gives it the container's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide,null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        FontManager.getInstance().applyBold(tvTitle);
        FontManager.getInstance().applyRegular(tvContent);
        // Pages 0 and 2 use a square qb_px_388 image with a qb_px_200 top margin. Page 1 uses a
        // wide qb_px_628 by qb_px_272 image with a qb_px_275 top margin. All three are centred
        // horizontally, and only positions 0 to 2 arrive because getCount returns 3.
        switch (position) {
            case 0:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_388), AppUtils.dimenToPixels(R.dimen.qb_px_388));
                params.setMargins(0,AppUtils.dimenToPixels(R.dimen.qb_px_200),0,0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ivPic.setLayoutParams(params);
                tvTitle.setText(R.string.hint_title1);
                tvContent.setText(R.string.hint_guide1);
                ivPic.setImageResource(R.mipmap.img_guide_1);
                break;
            case 1:
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_628), AppUtils.dimenToPixels(R.dimen.qb_px_272));
                params2.setMargins(0,AppUtils.dimenToPixels(R.dimen.qb_px_275),0,0);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ivPic.setLayoutParams(params2);
                tvTitle.setText(R.string.hint_title2);
                tvContent.setText(R.string.hint_guide2);
                ivPic.setImageResource(R.mipmap.img_guide_2);
                break;
            case 2:
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_388), AppUtils.dimenToPixels(R.dimen.qb_px_388));
                params3.setMargins(0,AppUtils.dimenToPixels(R.dimen.qb_px_200),0,0);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ivPic.setLayoutParams(params3);
                tvTitle.setText(R.string.hint_title3);
                tvContent.setText(R.string.hint_guide3);
                ivPic.setImageResource(R.mipmap.img_guide_3);
                break;
        }
        // The page must be added to the container before it is returned, as the PagerAdapter
        // contract requires.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of switch cases above; a larger count would produce pages
        // with no image or text set.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
