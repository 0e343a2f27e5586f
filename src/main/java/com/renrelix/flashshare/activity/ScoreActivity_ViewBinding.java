/*
 * Binds ScoreActivity's rating bar, title and content labels, divider, cancel and confirm labels,
 * and dialog background from a source view into the activity's fields. Taps on cancel and confirm
 * both go to the activity's single onClick(View), so that method must tell the two apart by the
 * view it receives. The constructor does every lookup and listener hookup at once. unbind reverses
 * all of it and can run only once.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.willy.ratingbar.ScaleRatingBar;

public class ScoreActivity_ViewBinding implements Unbinder {
  private ScoreActivity target;

  /**
   * Kept apart from target.tvCancel so unbind can still detach the listener after it has nulled
   * the activity's field.
   */
  private View tvCancelView;

  private View tvConfirmView;

  public ScoreActivity_ViewBinding(final ScoreActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source, and the AsType form also fails
    // when the view is of another class. A layout that drops or changes one of these views
    // therefore fails while binding.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.simpleRatingBar, "field 'ratingBar'", ScaleRatingBar.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tvScoreTitle'", TextView.class);
    target.tvScoreContent = Utils.findRequiredViewAsType(source, R.id.tv_score_content, "field 'tvScoreContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutBgDialog = Utils.findRequiredViewAsType(source, R.id.layout_bg_dialog, "field 'layoutBgDialog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScoreActivity target = this.target;
    // Dropping target first makes any second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.tvScoreTitle = null;
    target.tvScoreContent = null;
    target.tvCancel = null;
    target.line = null;
    target.tvConfirm = null;
    target.layoutBgDialog = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
