/*
 * Binds ScanActivity's views by id in the constructor and releases them in unbind. Each lookup
 * throws if its id is missing or the view has the wrong type. The album and flashlight rows get
 * identical debounced listeners that pass the clicked view to onViewClicked, which tells them
 * apart by id. Their views are kept in fields so unbind can remove those listeners.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.scan.ScanBoxView;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Kept so unbind can detach the album row's listener.
   */
  private View albumView;

  /**
   * Same role as albumView, for the flashlight row.
   */
  private View flashlightView;

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the same view object is cast to the field type, stored for
    // unbind and given a listener.
    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.rim, "field 'frameLayout'", FrameLayout.class);
    target.scanArea = Utils.findRequiredViewAsType(source, R.id.scan_area, "field 'scanArea'", ScanBoxView.class);
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.layout_album, "field 'layoutAlbum' and method 'onViewClicked'");
    target.layoutAlbum = Utils.castView(view, R.id.layout_album, "field 'layoutAlbum'", LinearLayout.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.flushBtn = Utils.findRequiredViewAsType(source, R.id.flush_btn, "field 'flushBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_flashlight, "field 'layoutFlashlight' and method 'onViewClicked'");
    target.layoutFlashlight = Utils.castView(view, R.id.layout_flashlight, "field 'layoutFlashlight'", LinearLayout.class);
    flashlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhotoAlbum = Utils.findRequiredViewAsType(source, R.id.tv_photo_album, "field 'tvPhotoAlbum'", TextView.class);
    target.tvFlashlight = Utils.findRequiredViewAsType(source, R.id.tv_flashlight, "field 'tvFlashlight'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.scanArea = null;
    target.myToolBar = null;
    target.layoutAlbum = null;
    target.flushBtn = null;
    target.layoutFlashlight = null;
    target.tvPhotoAlbum = null;
    target.tvFlashlight = null;

    // Listeners are removed because each anonymous listener refers to the activity through target.
    albumView.setOnClickListener(null);
    albumView = null;
    flashlightView.setOnClickListener(null);
    flashlightView = null;
  }
}
