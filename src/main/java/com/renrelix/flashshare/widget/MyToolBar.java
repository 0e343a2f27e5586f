/*
 * Builds a title bar from an inflated layout holding a status-bar strip, a left image and text, a
 * close image, a title, a right text and image, and a bottom line. The two-argument constructor
 * reads styleable attributes by index and applies the backgrounds. It shows each optional part
 * only when its resource or text was supplied, and tints parts only for nonzero colours. The
 * setters change parts at runtime, and several reapply the tint colours captured from the
 * attributes, so XML tints persist across later image or text changes.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;

public class MyToolBar extends LinearLayout {

    private boolean showBottomLine;
    private String titleText;
    private String leftText;
    private String rightText;

    private int bgRes;
    private int imgRightRes;
    private int imgLeftRes;
    private int imgCloseRes;
    private int statusBarRes;
    private int toolBarRes;

    private int bottomLineColor;
    private int leftTextColor;
    private int titleColor;
    private int rightTextColor;
    private int leftImgColor;
    private int rightImgColor;
    private int closeImgColor;

    private View bottomLine;
    private LinearLayout bgLayout;
    private View statusBar;
    private RelativeLayout toolBarLayout;
    private LinearLayout leftLayout;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgClose;
    private TextView txtLeft;
    private TextView txtTitle;
    private TextView txtRight;

    public MyToolBar(Context context) {
        super(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children to the toolbar itself, so the
        // lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_toolbar, this);
        bottomLine = view.findViewById(R.id.bottom_line_bar);
        bgLayout = view.findViewById(R.id.layout_bg_bar);
        statusBar = view.findViewById(R.id.status_bar);
        leftLayout = view.findViewById(R.id.layout_left_bar);
        imgLeft = view.findViewById(R.id.img_left_bar);
        imgRight = view.findViewById(R.id.img_right_bar);
        imgClose = view.findViewById(R.id.img_close_bar);
        txtLeft = view.findViewById(R.id.txt_left_bar);
        txtTitle = view.findViewById(R.id.txt_title_bar);
        txtRight = view.findViewById(R.id.txt_right_bar);
        toolBarLayout = view.findViewById(R.id.layout_tool_bar);

        // Attributes are fetched by raw index, so each number must match its position in
        // R.styleable.MyToolBar.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.MyToolBar);
        showBottomLine = ty.getBoolean(1, false);
        imgRightRes = ty.getResourceId(6, 0);
        imgLeftRes = ty.getResourceId(5, 0);
        imgCloseRes = ty.getResourceId(4, 0);
        leftText = ty.getString(15);
        titleText = ty.getString(12);
        rightText = ty.getString(16);

        bgRes = ty.getResourceId(0, 0);
        statusBarRes = ty.getResourceId(11, 0);
        toolBarRes = ty.getResourceId(14, 0);

        // Colours are read as plain integers, with 0 for an absent attribute. Below, 0 therefore
        // means "not set", and a colour whose packed value is 0 is never applied.
        bottomLineColor = ty.getInteger(2, 0);
        leftTextColor = ty.getInteger(7, 0);
        titleColor = ty.getInteger(13, 0);
        rightTextColor = ty.getInteger(9, 0);
        leftImgColor = ty.getInteger(8, 0);
        rightImgColor = ty.getInteger(10, 0);
        closeImgColor = ty.getInteger(3, 0);
        ty.recycle();
        // A resource id of 0 means the attribute was absent, so the layout's own background is
        // kept.
        if (bgRes != 0) {
            bgLayout.setBackgroundResource(bgRes);
        }
        if (statusBarRes != 0) {
            statusBar.setBackgroundResource(statusBarRes);
        }
        if (toolBarRes != 0) {
            toolBarLayout.setBackgroundResource(toolBarRes);
        }
        // The left image is hidden when no icon is given; imgLeftRes also decides whether
        // setLayoutLeftClick attaches its listener.
        if (imgLeftRes != 0) {
            imgLeft.setImageResource(imgLeftRes);
            imgLeft.setVisibility(VISIBLE);
            if (leftImgColor != 0) {
                imgLeft.setColorFilter(leftImgColor);
            }
        } else {
            imgLeft.setVisibility(GONE);
        }

        if (imgCloseRes != 0) {
            imgClose.setImageResource(imgCloseRes);
            imgClose.setVisibility(VISIBLE);
            if (closeImgColor != 0) {
                imgClose.setColorFilter(closeImgColor);
            }
        } else {
            imgClose.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(leftText)) {
            txtLeft.setText(leftText);
            txtLeft.setVisibility(VISIBLE);
            if (leftTextColor != 0) {
                txtLeft.setTextColor(leftTextColor);
            }
        } else {
            txtLeft.setVisibility(GONE);
        }

        // Unlike the side parts, the title is never hidden. Without text it is cleared to an empty
        // string and keeps its layout visibility.
        if (!TextUtils.isEmpty(titleText)) {
            txtTitle.setText(titleText);
            if (titleColor != 0) {
                txtTitle.setTextColor(titleColor);
            }
        } else {
            txtTitle.setText("");
        }

        if (!TextUtils.isEmpty(rightText)) {
            txtRight.setText(rightText);
            txtRight.setVisibility(VISIBLE);
            if (rightTextColor != 0) {
                txtRight.setTextColor(rightTextColor);
            }
        } else {
            txtRight.setVisibility(GONE);
        }

        if (imgRightRes != 0) {
            imgRight.setImageResource(imgRightRes);
            imgRight.setVisibility(VISIBLE);
            if (rightImgColor != 0) {
                imgRight.setColorFilter(rightImgColor);
            }
        } else {
            imgRight.setVisibility(GONE);
        }

        // The line shows only when the boolean attribute at index 1 is true; the default false
        // keeps it gone.
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
            if (bottomLineColor != 0) {
                bottomLine.setBackgroundColor(bottomLineColor);
            }
        } else {
            bottomLine.setVisibility(GONE);
        }

        FontManager.getInstance().applyRegular(txtLeft, txtRight, txtTitle);
    }

    /**
     * Tints only the left and right images; the close image keeps its attribute tint.
     */
    public void setColorFilter(int color) {
        imgLeft.setColorFilter(color);
        imgRight.setColorFilter(color);
    }

    /**
     * Makes the image visible and reapplies the XML tint. imgLeftRes is left as read from XML, so
     * setLayoutLeftClick still depends on the attribute.
     */
    public void setImgLeft(int res) {
        imgLeft.setImageResource(res);
        imgLeft.setVisibility(VISIBLE);
        if (leftImgColor != 0) {
            imgLeft.setColorFilter(leftImgColor);
        }
    }

    public void setImgLeftClick(OnClickListener c) {
        imgLeft.setOnClickListener(c);
    }

    public void setImgRight(int res) {
        imgRight.setImageResource(res);
        imgRight.setVisibility(VISIBLE);
        if (rightImgColor != 0) {
            imgRight.setColorFilter(rightImgColor);
        }
    }

    public void setImgRightClick(OnClickListener c) {
        imgRight.setOnClickListener(c);
    }

    /**
     * The whole left area gets the listener only if the XML supplied a left icon; otherwise the
     * listener is not attached.
     */
    public void setLayoutLeftClick(OnClickListener c) {
        if (imgLeftRes != 0) {
            leftLayout.setOnClickListener(c);
        }
    }

    public void setLeftColorFilter(int color) {
        imgLeft.setColorFilter(color);
    }

    /**
     * Puts the same drawable on the status strip and the tool bar row, leaving the outer
     * background layout untouched.
     */
    public void setMyBackground(int drawable) {
        statusBar.setBackgroundResource(drawable);
        toolBarLayout.setBackgroundResource(drawable);
    }

    public void setRightColorFilter(int color) {
        imgRight.setColorFilter(color);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a resource id, not a packed
     * colour.
     */
    public void setStatusBarColor(int color) {
        statusBar.setBackgroundResource(color);
    }

    /**
     * Only hides the strip. Passing true leaves the current visibility as it is, so a hidden strip
     * stays hidden.
     */
    public void setStatusBarVisible(boolean v) {
        if (!v) {
            statusBar.setVisibility(GONE);
        }
    }

    public void setTitle(String text) {
        txtTitle.setText(text);
    }

    public void setTitleClick(OnClickListener c) {
        txtTitle.setOnClickListener(c);
    }

    public void setTitleColor(int color) {
        txtTitle.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public void setTitleSize(float size) {
        txtTitle.setTextSize(size);
    }

    public void setTxtLeftClick(OnClickListener c) {
        txtLeft.setOnClickListener(c);
    }

    public void setTxtLeftColor(int color) {
        txtLeft.setTextColor(color);
    }

    /**
     * Shows the left text even when the new text is empty. It also reapplies the XML colour,
     * overriding an earlier setTxtLeftColor call.
     */
    public void setTxtLeftText(String text) {
        txtLeft.setText(text);
        txtLeft.setVisibility(VISIBLE);
        if (leftTextColor != 0) {
            txtLeft.setTextColor(leftTextColor);
        }
    }

    public void setTxtRightClick(OnClickListener c) {
        txtRight.setOnClickListener(c);
    }

    public void setTxtRightColor(int color) {
        txtRight.setTextColor(color);
    }

    public void setTxtRightEnabled(boolean b) {
        txtRight.setEnabled(b);
    }

    /**
     * Mirrors setTxtLeftText on the right: the text is always made visible and the XML colour is
     * reapplied.
     */
    public void setTxtRightText(String text) {
        txtRight.setText(text);
        txtRight.setVisibility(VISIBLE);
        if (rightTextColor != 0) {
            txtRight.setTextColor(rightTextColor);
        }
    }

    public void setTxtRightVisibility(int visibility) {//设置右侧textview的显隐
        txtRight.setVisibility(visibility);
    }
}
