/*
 * Shows a grid of ImageBean photos with four square cells across the screen width. One entry whose
 * path equals plusIconPath acts as the add button, and tapping it reports the free slots to the
 * ImageActionListener. Tapping a photo opens the drag image viewer over every remote photo in the
 * list, and the close icon asks the listener to remove that position. Both bind paths compare each
 * image view's tag with the path before loading, so a rebind with the same path skips the reload.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.mvp.model.ImageBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ImageGridAdapter extends BaseItemAdapter {

    /**
     * Upper limit on photos; the default of 9 is always replaced by the constructor argument.
     */
    private int maxCount = 9;
    private ImageActionListener listener;
    /**
     * Nothing in this class changes it, so every photo cell shows its close icon.
     */
    private boolean showDelete = true;
    /**
     * Path of the add-button cell, built from a resource string, the package name and a fixed
     * mipmap suffix. Only an exact string match marks a cell as the add button.
     */
    private String plusIconPath;
    /**
     * Cell edge in pixels, computed once per adapter with integer division. A 1080 px screen and a
     * dimen of 56 px give (1080 - 56) / 4 = 256.
     */
    private int itemSize = (AppConfig.screenWidth - AppUtils.dimenToPixels(R.dimen.qb_px_56)) /4;
    /**
     * The same list object the constructor received; it is read again when a cell is tapped, so
     * counts and indices reflect the list at that moment.
     */
    private List<ImageBean> images;

    public ImageGridAdapter(Context context, int layoutId, List datas,ImageActionListener listener,int maxCount) {
        super(context, layoutId, datas);
        this.listener = listener;
        this.images = datas;
        plusIconPath = context.getString(R.string.glide_plus_icon_string)+ AppConfig.packageName+"/mipmap/2131623987";
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        ImageBean imageBean = (ImageBean) o;

        RelativeLayout layoutRoot = (RelativeLayout) holder.getView(R.id.layout_root);
        // Resets the root to a square itemSize cell on every full bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize,itemSize);
        layoutRoot.setLayoutParams(params);


        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_pic);
        ImageView ivClose = (ImageView) holder.getView(R.id.iv_close);

        // The tag, keyed by the iv_pic id, remembers the path last loaded into this view, so the
        // load runs only when a recycled view shows a different path.
        if(imageBean.getPath().equals(plusIconPath)){
            String filePath = (String) ivIcon.getTag(R.id.iv_pic);
            if(!imageBean.getPath().equals(filePath)) {
                ivIcon.setTag(R.id.iv_pic,imageBean.getPath());
                ImageLoader.getInstance().load(context,imageBean.getPath(),ivIcon,1,null);
            }
            ivClose.setVisibility(View.GONE);
            // Free slots are computed at click time as maxCount minus the photos in the list.
            ivIcon.setOnClickListener(v -> listener.onAdd(maxCount - (images.size() - 1),position));
        }else{
            String filePath = (String) ivIcon.getTag(R.id.iv_pic);
            if(!imageBean.getPath().equals(filePath)) {
                ivIcon.setTag(R.id.iv_pic,imageBean.getPath());
                ImageLoader.getInstance().load(context,imageBean.getPath(),ivIcon,1,null);
            }
            // Collects only entries that start with http and are not the add cell; index is the
            // clicked item's place in that filtered list. For [remote a, local b, remote c, add]
            // clicked at position 2, the viewer gets [a, c] and index 1. A local photo leaves
            // index at -1, so no viewer opens.
            ivIcon.setOnClickListener(v -> {
                List<jetpack.lym.org.dragimageview.core.ViewData> currentElemts = new ArrayList<>();
                List<View> viewList = new ArrayList<>();
                int index = -1;
                for(int i=0;i<images.size();i++){
                    if(!images.get(i).getPath().equals(plusIconPath) && images.get(i).getPath().startsWith("http")) {
                        if(i == position) {
                            index = currentElemts.size();
                        }
                        currentElemts.add(new jetpack.lym.org.dragimageview.core.ViewData(images.get(i).getPath()));
                        // Each viewer entry is paired with the clicked view v itself.
                        viewList.add(v);
                    }
                }
                if(index < 0) {
                    return;
                }
                jetpack.lym.org.dragimageview.core.ImageViewer.show(context, viewList, currentElemts, index);
            });
            if(showDelete) {
                ivClose.setVisibility(View.VISIBLE);
                // Reports the position captured at bind, so rows after a removal must be rebound
                // before later clicks send matching indices.
                ivClose.setOnClickListener(v -> listener.onRemove(position));
            }else{
                ivClose.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list goes through the normal two-argument bind. Any payload triggers
        // this lighter rebind, which skips the layout-params reset done in convert and reads the
        // bean straight from images.
        if (payloads.isEmpty()) {
            onBindViewHolder((ViewHolder) holder, position);
        }else{
            ImageBean imageBean = images.get(position);
            ViewHolder helper = (ViewHolder)holder;
            ImageView ivIcon = (ImageView) helper.getView(R.id.iv_pic);
            ImageView ivClose = (ImageView) helper.getView(R.id.iv_close);

            if(imageBean.getPath().equals(plusIconPath)){
                String filePath = (String) ivIcon.getTag(R.id.iv_pic);
                if(!imageBean.getPath().equals(filePath)) {
                    ivIcon.setTag(R.id.iv_pic,imageBean.getPath());
                    ImageLoader.getInstance().load(context,imageBean.getPath(),ivIcon,1,null);
                }
                ivClose.setVisibility(View.GONE);
                // Same free-slot count as in convert: maxCount 9 with four photos plus the add
                // cell (size 5) reports 9 - 4 = 5. This assumes the list holds exactly one add
                // cell.
                ivIcon.setOnClickListener(v -> listener.onAdd(maxCount - (images.size() - 1),position));
            }else{
                ivIcon.setOnClickListener(v -> {
                    List<jetpack.lym.org.dragimageview.core.ViewData> currentElemts = new ArrayList<>();
                    List<View> viewList = new ArrayList<>();
                    int index = -1;
                    for(int i=0;i<images.size();i++){
                        if(!images.get(i).getPath().equals(plusIconPath) && images.get(i).getPath().startsWith("http")) {
                            if(i == position) {
                                index = currentElemts.size();
                            }
                            currentElemts.add(new jetpack.lym.org.dragimageview.core.ViewData(images.get(i).getPath()));
                            viewList.add(v);
                        }
                    }
                    if(index < 0) {
                        return;
                    }
                    jetpack.lym.org.dragimageview.core.ImageViewer.show(context, viewList, currentElemts, index);
                });
                String filePath = (String) ivIcon.getTag(R.id.iv_pic);
                if (!imageBean.getPath().equals(filePath)) {
                    ivIcon.setTag(R.id.iv_pic, imageBean.getPath());
                    ImageLoader.getInstance().load(context, imageBean.getPath(), ivIcon, 1, null);
                }
                if (showDelete) {
                    ivClose.setVisibility(View.VISIBLE);
                    ivClose.setOnClickListener(v -> listener.onRemove(position));
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * onAdd receives the number of photos still allowed and the add cell's position; onRemove
     * receives the tapped photo's bind-time position.
     */
    public interface ImageActionListener{
        void onAdd(int count,int position);
        void onRemove(int position);
    }
}
