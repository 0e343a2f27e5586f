/*
 * Binds QuestionsActivity's views by id in the constructor and releases them in unbind. Each
 * required lookup throws if its id is missing or the view has another type. The call button also
 * gets a debounced click listener that forwards to onClick, and its view is kept so that listener
 * can be removed later.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.MyToolBar;

public class QuestionsActivity_ViewBinding implements Unbinder {
  private QuestionsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the call button.
   */
  private View callUsView;

  public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
    target.tvTopQuestions = Utils.findRequiredViewAsType(source, R.id.tv_top_questions, "field 'tvTopQuestions'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.tvOtherQuestions = Utils.findRequiredViewAsType(source, R.id.tv_other_questions, "field 'tvOtherQuestions'", TextView.class);
    target.layoutOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'layoutOther'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_call_us, "field 'tvCallUs' and method 'onClick'");
    target.tvCallUs = Utils.castView(view, R.id.tv_call_us, "field 'tvCallUs'", LoadingButton.class);
    callUsView = view;
    // The debouncing listener drops a second tap that arrives in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionsActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding no longer refers to the activity once
    // unbinding starts.
    this.target = null;

    target.myToolBar = null;
    target.tvTopQuestions = null;
    target.layoutTop = null;
    target.tvOtherQuestions = null;
    target.layoutOther = null;
    target.tvCallUs = null;

    callUsView.setOnClickListener(null);
    callUsView = null;
  }
}
