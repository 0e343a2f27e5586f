/*
 * Shop detail panel moved by a ScrollLayout. It inflates its layout, applies fonts, and hands shop
 * data and banner setup to ShopDetailBinder together with its own views. bindScroll places the
 * close icon below the status bar and, once the top section is laid out, sets the scroll layout's
 * maximum offset from that section's height. updateAlpha crossfades the navigation, price, scan
 * and banner parts against the divider as the panel scrolls. Getters expose a few views for the
 * caller to wire up.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.ShopDetailBinder;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopView extends RelativeLayout {
    private ConvenientBanner banner;
    private TextView hintText;
    private TextView hint2Text;
    private TextView scanText;
    private TextView shopName;

    private TextView operationLabel;
    private TextView operationContent;
    private TextView moneyText;
    private ImageView closeIcon;
    private TextView addressLabel;
    private TextView addressContent;
    private ImageView navIcon;
    private TextView rentNumber;
    private TextView rentLabel;
    private TextView returnNumber;
    private TextView returnLabel;
    private ImageView lineView;
    private RelativeLayout bannerLayout;
    private LinearLayout topLayout;
    private LinearLayout scanLayout;
    private LinearLayout vipLayout;

    /**
     * 0 means unknown. bindScroll then measures the top layout, unless setShopViewHeight supplied
     * a value first.
     */
    private int shopViewHeight = 0;
    /**
     * The same list instance goes to both ShopDetailBinder calls, so setShopDetail and the banner
     * set up in bindScroll work on one list.
     */
    private List<String> bannerImages = new ArrayList<>();
    private int[] bannerPlaceholders = {R.drawable.shape_rectangle_708682, R.drawable.shape_rectangle_37d6b7};

    public ShopView(Context context) {
        super(context);
        initViews(context);
    }

    public ShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_main_shop_detail, this);

        closeIcon = findViewById(R.id.iv_close);
        topLayout = findViewById(R.id.layout_shop_top);
        banner = findViewById(R.id.convenientBanner);
        bannerLayout = findViewById(R.id.layout_banner);
        lineView = findViewById(R.id.iv_line);

        shopName = findViewById(R.id.tv_shop_name);

        ImageView operationTime = findViewById(R.id.iv_operation);
        operationLabel = findViewById(R.id.tv_operation);
        operationContent = findViewById(R.id.tv_operation_content);

        moneyText = findViewById(R.id.tv_money);

        ImageView addressIcon = findViewById(R.id.iv_address);
        addressLabel = findViewById(R.id.tv_address);
        addressContent = findViewById(R.id.tv_address_content);

        navIcon = findViewById(R.id.iv_navigation);

        rentNumber = findViewById(R.id.tv_rent_number);
        rentLabel = findViewById(R.id.tv_rent);
        returnNumber = findViewById(R.id.tv_return_number);
        returnLabel = findViewById(R.id.tv_return);

        hintText = findViewById(R.id.tv_hint);
        hint2Text = findViewById(R.id.tv_hint2);
        scanText = findViewById(R.id.tv_shop_scan);
        scanLayout = findViewById(R.id.layout_shop_scan);
        vipLayout = findViewById(R.id.layout_vip);

        FontManager.getInstance().applyRegular(operationLabel, operationContent, addressLabel, addressContent, rentLabel, returnLabel, hint2Text);
        FontManager.getInstance().applyBold(scanText);
        FontManager.getInstance().applyMedium(shopName, moneyText, rentNumber, returnNumber);
        FontManager.getInstance().applySemiBold(hintText);
    }

    public ConvenientBanner getConvenientBanner() {
        return banner;
    }

    public ImageView getIvClose() {
        return closeIcon;
    }

    public ImageView getIvNavigation() {
        return navIcon;
    }

    public int getShopViewHeight() {
        return shopViewHeight;
    }

    public TextView getTvHint() {
        return hintText;
    }

    /**
     * Passes the entity, the shared image list and the views to be filled to ShopDetailBinder.
     */
    public void setShopDetail(ShopDetailEntity shop) {
        ShopDetailBinder.bindShopDetail(shop, vipLayout, shopName, bannerImages, banner, operationContent, addressContent, rentNumber, returnNumber);
    }

    public void setShopViewHeight(int shopViewHeight) {
        this.shopViewHeight = shopViewHeight;
    }

    public void bindScroll(final ScrollLayout scrollLayout, Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is the status bar height plus qb_px_15, so the close icon sits just under
        // the status bar. The left margin is qb_px_52.
        params.setMargins(AppUtils.dimenToPixels(R.dimen.qb_px_52),AppUtils.getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_15), 0, 0);
        closeIcon.setLayoutParams(params);

        // Posted so it runs after layout; before layout, getHeight would still return 0.
        topLayout.post(() -> {
            if (shopViewHeight == 0) {
                shopViewHeight = topLayout.getHeight();
            }
            //设置可滚动的范围
            scrollLayout.setMaxOffset(AppUtils.dimenToPixels(R.dimen.qb_px_570) + shopViewHeight);
        });

        ShopDetailBinder.initBanner(banner,context,bannerImages,bannerPlaceholders);
    }

    /**
     * alpha is the divider's opacity, and the other parts take 1 - alpha. At 0.25 the divider is
     * 0.25 and the rest 0.75. At 1 or above, the banner goes invisible. A negative alpha gives the
     * same end state as alpha 1.
     */
    public void updateAlpha(float alpha) {
        if (alpha >= 0) {
            lineView.setAlpha(alpha);
            navIcon.setAlpha(1 - alpha);
            moneyText.setAlpha(1 - alpha);
            scanLayout.setAlpha(1 - alpha);
            if (1 - alpha <= 0) {
                bannerLayout.setVisibility(INVISIBLE);
            } else {
                bannerLayout.setVisibility(VISIBLE);
                bannerLayout.setAlpha(1 - alpha);
            }
        } else {
            lineView.setAlpha(1);
            navIcon.setAlpha(0);
            moneyText.setAlpha(0);
            scanLayout.setAlpha(0);
            bannerLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The VIP block shows only for users who are not VIP. INVISIBLE rather than GONE keeps its
     * space in the layout.
     */
    public void refreshVipLayout() {
        if (!UserSession.isVip()) {
            vipLayout.setVisibility(VISIBLE);
        } else {
            vipLayout.setVisibility(INVISIBLE);
        }
    }
}
