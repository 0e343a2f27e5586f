/*
 * Connects PersonalInfoActivity's views to its fields with Butter Knife, and sends clicks on the
 * avatar, name and ID rows to its onClick method. The constructor finds each view inside the given
 * source view and assigns it to the target. The three row containers also get click listeners, and
 * this class keeps its own reference to each one. unbind undoes all of this and may be called only
 * once.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private PersonalInfoActivity target;

  /**
   * Kept apart from the target's layoutAvatar field because unbind clears the target's fields
   * first and still needs this view afterwards to detach its listener.
   */
  private View layoutAvatarView;

  private View layoutNameView;

  private View layoutIdView;

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // text names the field in that error.
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // The row container is both a bound field and a click source. It is looked up once as a plain
    // View, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onClick'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", LinearLayout.class);
    layoutAvatarView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNameContent = Utils.findRequiredViewAsType(source, R.id.tv_name_content, "field 'tvNameContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onClick'");
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    layoutNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvIdContent = Utils.findRequiredViewAsType(source, R.id.tv_id_content, "field 'tvIdContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_id, "field 'layoutId' and method 'onClick'");
    target.layoutId = Utils.castView(view, R.id.layout_id, "field 'layoutId'", LinearLayout.class);
    layoutIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvatar = null;
    target.ivHeader = null;
    target.layoutAvatar = null;
    target.tvName = null;
    target.tvNameContent = null;
    target.layoutName = null;
    target.tvId = null;
    target.tvIdContent = null;
    target.layoutId = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop pointing back at it.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutNameView.setOnClickListener(null);
    layoutNameView = null;
    layoutIdView.setOnClickListener(null);
    layoutIdView = null;
  }
}
