/*
 * Binds QuestionnaireSurveyActivity's fourteen view fields: the question texts, the yes and no
 * layouts, the confirmation panel, the tick view, the countdown text and the root layout. It also
 * routes clicks on layout_no, layout_yes and iv_close to the activity's onClick(View). The three
 * clickable views are kept in private fields so unbind() can remove their listeners.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.github.teldenor.library.TickView;

public class QuestionnaireSurveyActivity_ViewBinding implements Unbinder {
  private QuestionnaireSurveyActivity target;

  private View viewLayoutNo;

  private View viewIvClose;

  private View viewLayoutYes;

  /**
   * Every lookup is required; a missing id or a view of another class throws and stops binding at
   * that point, leaving the later fields unset.
   */
  public QuestionnaireSurveyActivity_ViewBinding(final QuestionnaireSurveyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvProblemTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'tvProblemTitle'", TextView.class);
    target.tvProblemHint = Utils.findRequiredViewAsType(source, R.id.tv_problem_hint, "field 'tvProblemHint'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    // layout_no and layout_yes are both fields and click targets, so each is found once, cast for
    // its field, and given the listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.layout_no, "field 'layoutNo' and method 'onClick'");
    target.layoutNo = Utils.castView(view, R.id.layout_no, "field 'layoutNo'", LinearLayout.class);
    viewLayoutNo = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, which helps keep a quick double tap from submitting the answer
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'tvYes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_yes, "field 'layoutYes' and method 'onClick'");
    target.layoutYes = Utils.castView(view, R.id.layout_yes, "field 'layoutYes'", LinearLayout.class);
    viewLayoutYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProblemHint1 = Utils.findRequiredViewAsType(source, R.id.tv_problem_hint1, "field 'tvProblemHint1'", TextView.class);
    target.layoutProblem = Utils.findRequiredViewAsType(source, R.id.layout_problem, "field 'layoutProblem'", LinearLayout.class);
    target.tickViewAccent = Utils.findRequiredViewAsType(source, R.id.tick_view_accent, "field 'tickViewAccent'", TickView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOkHint = Utils.findRequiredViewAsType(source, R.id.tv_ok_hint, "field 'tvOkHint'", TextView.class);
    target.layoutOk = Utils.findRequiredViewAsType(source, R.id.layout_ok, "field 'layoutOk'", LinearLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    // iv_close has no field; it is only a click target.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionnaireSurveyActivity target = this.target;
    // A second call throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProblemTitle = null;
    target.tvProblemHint = null;
    target.tvNo = null;
    target.layoutNo = null;
    target.tvYes = null;
    target.layoutYes = null;
    target.tvProblemHint1 = null;
    target.layoutProblem = null;
    target.tickViewAccent = null;
    target.tvOk = null;
    target.tvTime = null;
    target.tvOkHint = null;
    target.layoutOk = null;
    target.layoutRoot = null;

    // Detaching the three listeners drops their references to the activity once the fields are
    // cleared.
    viewLayoutNo.setOnClickListener(null);
    viewLayoutNo = null;
    viewLayoutYes.setOnClickListener(null);
    viewLayoutYes = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
