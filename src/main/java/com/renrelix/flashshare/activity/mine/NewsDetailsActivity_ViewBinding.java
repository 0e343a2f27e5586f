/*
 * Binds the three text views of NewsDetailsActivity by layout id in the constructor, and sets them
 * back to null in unbind.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
   private NewsDetailsActivity target;

   public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target, View source) {
      this.target = target;
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
   }

   @Override
   public void unbind() {
      NewsDetailsActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.tvTitle = null;
         target.tvTime = null;
         target.tvContent = null;
      }
   }
}
