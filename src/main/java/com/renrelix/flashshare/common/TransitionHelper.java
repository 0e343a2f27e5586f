/*
 * Moves the three floating map buttons between two preset positions, with animation, when the
 * marker detail bottom sheet is shown or hidden. Each panel method first slides the sheet in or
 * out from the bottom inside scene. It then starts ChangeBounds transitions with arc paths on
 * sceneRoot and rewrites each button's RelativeLayout params, anchoring it bottom-right with new
 * margins. beginDelayedTransition records the current state and animates the next layout change,
 * so each call has to come before the visibility or params change it should animate.
 * positionButton places a button of fixed size without any transition. A lazily created singleton
 * gives access to these methods and holds no other state.
 */
package com.renrelix.flashshare.common;

import android.annotation.SuppressLint;
import android.transition.ArcMotion;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.utils.AppUtils;

public class TransitionHelper {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TransitionHelper instance;

    private TransitionHelper(){

    }

    /**
     * The first check skips locking once the instance exists; the second check, inside the lock,
     * makes sure that two threads racing past the first check create only one instance.
     */
    public static TransitionHelper getInstance() {
        if (instance == null) {
            synchronized (TransitionHelper.class) {
                if (instance == null) {
                    instance = new TransitionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 地图标记点详情底部弹层展示，底部按钮跟着滑动而滑动
     */
    public void showPanel(ViewGroup scene, View bottomSheet, ViewGroup sceneRoot,
                                 ImageView btnService, ImageView btnCollect, ImageView btnNavigation){
        // The slide animates only changes under scene, so bottomSheet has to be inside scene for
        // its appearance to animate.
        TransitionManager.beginDelayedTransition(scene, new Slide(Gravity.BOTTOM));
        //显示BottomSheet
        bottomSheet.setVisibility(View.VISIBLE);
        // ArcMotion makes the button's change of bounds follow a curve instead of a straight line.
        ChangeBounds transition = new ChangeBounds();
        //控制起点，终点，以及中间点
        transition.setPathMotion(new ArcMotion());
        //开始过渡
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
        //通过LayoutParams调整控件的位置
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btnService.getLayoutParams();
        //右对齐
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        //底部对齐
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //右边距、下边距
        params1.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), AppUtils.dimenToPixels(R.dimen.qb_px_789));
        //重新应用布局参数
        btnService.setLayoutParams(params1);

        ChangeBounds transition2 = new ChangeBounds();
        transition2.setPathMotion(new ArcMotion());
        TransitionManager.beginDelayedTransition(sceneRoot, transition2);
        // Like the service button, the cast requires each button's direct parent to be a
        // RelativeLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) btnCollect.getLayoutParams();
        // addRule keeps any other rules already on these params and only sets alignment to the
        // parent's right and bottom.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //右边距、下边距
        params2.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), AppUtils.dimenToPixels(R.dimen.qb_px_665));
        //重新应用布局参数
        btnCollect.setLayoutParams(params2);

        ChangeBounds transition3 = new ChangeBounds();
        transition3.setPathMotion(new ArcMotion());
        TransitionManager.beginDelayedTransition(sceneRoot, transition3);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) btnNavigation.getLayoutParams();
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // While the panel is shown, the navigation button is set to qb_px_115 square, whereas
        // hidePanel uses qb_px_130, so the button changes size as it moves.
        params3.height = AppUtils.dimenToPixels(R.dimen.qb_px_115);
        params3.width = AppUtils.dimenToPixels(R.dimen.qb_px_115);
        //右边距、下边距
        params3.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), AppUtils.dimenToPixels(R.dimen.qb_px_541));
        //重新应用布局参数
        btnNavigation.setLayoutParams(params3);
    }

    /**
     * 设置按钮位置（右下对齐，y 为下边距）
     */
    @SuppressLint("ResourceType")
    public void positionButton(View btn, int y) {
        // New params replace all earlier rules and sizes, giving a qb_px_118 square with right
        // margin qb_px_14; y is the bottom margin in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppUtils.dimenToPixels(R.dimen.qb_px_118),
                AppUtils.dimenToPixels(R.dimen.qb_px_118)
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), y);
        btn.setLayoutParams(params);
    }

    /**
     * 地图标记点详情底部弹层隐藏，底部按钮跟着滑动而滑动
     */
    public void hidePanel(ViewGroup scene, View bottomSheet, ViewGroup sceneRoot,
                                 ImageView btnService, ImageView btnCollect, ImageView btnNavigation){
        // Reverses showPanel: the sheet becomes GONE and each button gets its own hidden-state
        // bottom margin.
        TransitionManager.beginDelayedTransition(scene, new Slide(Gravity.BOTTOM));
        //隐藏BottomSheet
        bottomSheet.setVisibility(View.GONE);
        ChangeBounds transition = new ChangeBounds();
        //控制起点，终点，以及中间点
        transition.setPathMotion(new ArcMotion());
        //开始过渡
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
        //通过LayoutParams调整控件的位置
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btnService.getLayoutParams();
        //右对齐
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        //底部对齐
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //右边距、下边距
        params1.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), AppUtils.dimenToPixels(R.dimen.qb_px_419));
        //重新应用布局参数
        btnService.setLayoutParams(params1);

        ChangeBounds transition2 = new ChangeBounds();
        transition2.setPathMotion(new ArcMotion());
        TransitionManager.beginDelayedTransition(sceneRoot, transition2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) btnCollect.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //右边距、下边距
        params2.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_14), AppUtils.dimenToPixels(R.dimen.qb_px_295));
        //重新应用布局参数
        btnCollect.setLayoutParams(params2);

        ChangeBounds transition3 = new ChangeBounds();
        transition3.setPathMotion(new ArcMotion());
        TransitionManager.beginDelayedTransition(sceneRoot, transition3);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) btnNavigation.getLayoutParams();
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // When hidden, the navigation button goes back to qb_px_130 square and uses qb_px_12 as
        // its right margin, not the qb_px_14 used for the other buttons.
        params3.height = AppUtils.dimenToPixels(R.dimen.qb_px_130);
        params3.width = AppUtils.dimenToPixels(R.dimen.qb_px_130);
        //右边距、下边距
        params3.setMargins(0, 0, AppUtils.dimenToPixels(R.dimen.qb_px_12), AppUtils.dimenToPixels(R.dimen.qb_px_59));
        //重新应用布局参数
        btnNavigation.setLayoutParams(params3);
    }
}
