/*
 * Connects FeedbackActivity's annotated fields to the views of its layout in the Butter Knife
 * manner. The constructor looks up each view by id, casts it to the field's type and assigns it to
 * the target. It also routes clicks on the submit button through a debouncing listener to onClick.
 * unbind reverses all of this and may only be called once.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's fields are cleared.
     */
    private View submitView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error naming the field if the layout lacks the id, rather
        // than leaving the field null.
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
        target.recyclerViewAbnormal = Utils.findRequiredViewAsType(source, R.id.recyclerView_Abnormal, "field 'recyclerViewAbnormal'"
                , RecyclerView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
        target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
        target.recyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_Pic, "field 'recyclerViewPic'", RecyclerView
                .class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
        target.etData = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'etData'", EditText.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", LoadingButton.class);
        submitView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not send the
        // feedback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSelect = null;
        target.recyclerViewAbnormal = null;
        target.tvUpload = null;
        target.tvPicNum = null;
        target.recyclerViewPic = null;
        target.tvFeedback = null;
        target.etData = null;
        target.tvLimit = null;
        target.tvSubmit = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
