/*
 * Binds SearchActivity's views by id into its annotated fields. Clicks on the search icon and the
 * sort label are routed to SearchActivity.onClick. The constructor needs the inflated layout in
 * source, and unbind undoes every field assignment and listener.
 */
package com.renrelix.flashshare.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their click listeners.
   */
  private View ivSearchView;

  private View tvChooseTypeView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the message names the field.
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on the icon
    // starts one search rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_type, "field 'tvChooseType' and method 'onClick'");
    target.tvChooseType = Utils.castView(view, R.id.tv_choose_type, "field 'tvChooseType'", TextView.class);
    tvChooseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolBar = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.recyclerView = null;
    target.tvChooseType = null;
    target.layoutSearch = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvChooseTypeView.setOnClickListener(null);
    tvChooseTypeView = null;
  }
}
