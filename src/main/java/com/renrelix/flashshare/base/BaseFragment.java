/*
 * Shared base for fragments. onCreateView inflates the subclass layout, binds views, calls
 * initView, builds the presenter and sizes the optional status bar, then tries the lazy load.
 * lazyLoad runs once the view exists and setUserVisibleHint(true) has arrived, in whichever order
 * those two happen. onDestroyView detaches the presenter, unbinds views, dismisses both loading
 * dialogs and resets initialized.
 */
package com.renrelix.flashshare.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.dialog.BlockingLoadingDialog;
import com.renrelix.flashshare.dialog.LottieLoadingDialog;
import com.renrelix.flashshare.utils.AppUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFragment<T extends BaseRequestHandler> extends Fragment implements View.OnClickListener {

    /**
     * Cleared in both onDestroy and onDetach.
     */
    public Context context;
    private View view;
    protected T presenter;
    private boolean initialized = false;
    private Unbinder unbinder;
    /**
     * Set after the first lazy load and never reset here, so lazyLoad runs at most once per
     * instance unless a subclass clears it.
     */
    protected boolean initDataFlag = false;
    protected LottieLoadingDialog lottieLoadingDialog;
    private View status_bar;
    protected BlockingLoadingDialog blockingLoadingDialog;


    protected abstract T createPresenter();

    @Override
    public void onAttach(Context context1) {
        LocaleManager.wrapContext(context1);
        super.onAttach(context1);
    }

    protected abstract int getLayoutId();

    public void onPermissionResult(int requestCode, int[] grantResults, boolean isSuccess) {

    }

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = new WeakReference<>(getContext()).get();
        LocaleManager.wrapContext(this.getContext());

        // Order matters: views are bound before initView, initialized is set before the presenter
        // is created, and lazyLoadData runs last so lazyLoad can use both the views and presenter.
        view = inflater.inflate(getLayoutId(), container, false);
        SparseArray<View> mViews = new SparseArray<>();
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initialized = true;
        presenter = createPresenter();
        status_bar = view.findViewById(R.id.status_bar);

        // Gives status_bar new LinearLayout params, full width and the status bar height, which
        // fits a LinearLayout parent.
        if (null != status_bar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight()));
        }

        lazyLoadData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            context = null;
        }
        super.onDestroy();
    }

    /**
     * The presenter is detached but kept, and the next onCreateView creates a new one. initialized
     * goes false so no lazy load is attempted without a view.
     */
    @Override
    public void onDestroyView() {

        if (presenter != null) {
            presenter.detach();
        }

        if (null != unbinder) {
            unbinder.unbind();
        }

        if (null != lottieLoadingDialog) {
            lottieLoadingDialog.dismiss();
            lottieLoadingDialog = null;
        }

        if (null != blockingLoadingDialog) {
            blockingLoadingDialog.dismiss();
            blockingLoadingDialog = null;
        }

        if (view != null) {
            view = null;
        }

        initialized = false;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (context != null) {
            context = null;
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        try {
            if (getContext() != null) LocaleManager.wrapContext(getContext());
        } catch (Exception e) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As in BaseActivity, only the first grant result decides isSuccess, and an empty array
        // counts as failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode, grantResults, true);
        } else {
            onPermissionResult(requestCode, grantResults, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs lazyLoad() once, after the view exists and the fragment has become visible.
     */
    private void lazyLoadData() {
        if (isVisible && initialized) {
            if (!initDataFlag) {
                lazyLoad();
            }
            initDataFlag = true;
        }
    }

    protected abstract void lazyLoad();

    /**
     * Only setUserVisibleHint changes this flag; a fragment that never gets the hint keeps it
     * false and never runs lazyLoad.
     */
    private boolean isVisible = false;

    /**
     * A true hint after the view exists loads at once; before that the flag is only stored, and
     * onCreateView does the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoadData();
        } else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
