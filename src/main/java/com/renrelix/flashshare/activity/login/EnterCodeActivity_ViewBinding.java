/*
 * Connects EnterCodeActivity's view fields to the views with matching ids under source, and sends
 * clicks on the input row and the get-code link to onViewClicked through debounced listeners.
 * unbind reverses all of this once, setting the fields to null and detaching both listeners.
 */
package com.renrelix.flashshare.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class EnterCodeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and null afterwards; a null target is how a repeated unbind is detected.
     */
    private EnterCodeActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these two views.
     */
    private View viewLayoutInputV;
    private View viewTvGetCode;

    public EnterCodeActivity_ViewBinding(final EnterCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.edt_code1 = Utils.findRequiredViewAsType(source, R.id.txt_code1_v, "field 'edt_code1'", EditText.class);
        target.edt_code2 = Utils.findRequiredViewAsType(source, R.id.txt_code2_v, "field 'edt_code2'", EditText.class);
        target.edt_code3 = Utils.findRequiredViewAsType(source, R.id.txt_code3_v, "field 'edt_code3'", EditText.class);
        target.edt_code4 = Utils.findRequiredViewAsType(source, R.id.txt_code4_v, "field 'edt_code4'", EditText.class);
        target.edt_code5 = Utils.findRequiredViewAsType(source, R.id.txt_code5_v, "field 'edt_code5'", EditText.class);
        target.edt_code6 = Utils.findRequiredViewAsType(source, R.id.txt_code6_v, "field 'edt_code6'", EditText.class);
        // Views that take clicks are looked up as plain Views first, cast for the field, and then
        // kept so their listener can be removed later.
        view = Utils.findRequiredView(source, R.id.layout_input_v, "field 'layoutInputV' and method 'onViewClicked'");
        target.layoutInputV = Utils.castView(view, R.id.layout_input_v, "field 'layoutInputV'", LinearLayout.class);
        viewLayoutInputV = view;
        // DebouncingOnClickListener drops rapid repeated clicks before passing the clicked view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EnterCodeActivity target = this.target;
        // A second unbind throws, because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_code1 = null;
        target.edt_code2 = null;
        target.edt_code3 = null;
        target.edt_code4 = null;
        target.edt_code5 = null;
        target.edt_code6 = null;
        target.layoutInputV = null;
        target.layoutRoot = null;
        target.tvTitle = null;
        target.tvTitle2 = null;
        target.tvPhone = null;
        target.tvGetCode = null;

        // Detaching the listeners stops these views from calling back into the activity after
        // unbinding.
        viewLayoutInputV.setOnClickListener(null);
        viewLayoutInputV = null;
        viewTvGetCode.setOnClickListener(null);
        viewTvGetCode = null;
    }
}
