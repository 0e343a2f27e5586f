/*
 * Connects LoginActivity's fields to views found under the given root, and routes taps on the five
 * clickable views to its onClickListener. The constructor looks up and casts each view. unbind
 * later clears both the fields and the listeners, and it can run only once per instance.
 */
package com.renrelix.flashshare.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.XEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * Views that got click listeners are kept so unbind can detach them; ivGoogleView and
     * ivFacebookView have no matching field in the activity.
     */
    private View tvNextView;
    private View layoutPhoneView;
    private View ivWexinView;
    private View ivGoogleView;
    private View ivFacebookView;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Required lookups throw if the layout lacks the id or the view has another type, so a
        // layout mismatch fails as soon as the activity binds.
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", XEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClickListener'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", LoadingButton.class);
        tvNextView = view;
        // DebouncingOnClickListener drops a click that follows right after another, so a double
        // tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone' and method 'onClickListener'");
        target.layoutPhone = Utils.castView(view, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
        layoutPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_wexin, "field 'ivWexin' and method 'onClickListener'");
        target.ivWexin = Utils.castView(view, R.id.iv_wexin, "field 'ivWexin'", ImageView.class);
        ivWexinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        // Only a listener is attached here; the activity tells this view apart by its id in
        // onClickListener.
        view = Utils.findRequiredView(source, R.id.iv_google, "method 'onClickListener'");
        ivGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'onClickListener'");
        ivFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
    }

    /**
     * A second call throws instead of clearing again. The target reference is dropped first, then
     * each field is set to null, then each stored view's listener is removed so the views no
     * longer call into the activity.
     */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.myToolBar = null;
        target.etAccount = null;
        target.tvNext = null;
        target.layoutRoot = null;
        target.tvHint = null;
        target.tvTitle = null;
        target.tvTitle2 = null;
        target.tvCode = null;
        target.layoutPhone = null;
        target.tvHint1 = null;
        target.ivWexin = null;
        target.ivCode = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
        layoutPhoneView.setOnClickListener(null);
        layoutPhoneView = null;
        ivWexinView.setOnClickListener(null);
        ivWexinView = null;
        ivGoogleView.setOnClickListener(null);
        ivGoogleView = null;
        ivFacebookView.setOnClickListener(null);
        ivFacebookView = null;
    }
}
