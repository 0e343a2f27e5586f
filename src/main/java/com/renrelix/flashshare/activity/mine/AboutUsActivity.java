/*
 * Shows the app name from resources and the version from AppConfig.versionName after a "v", so a
 * versionName of 1.3 appears as v1.3.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.presenter.BaseRequestHandler;

/**
 * About: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // This screen makes no requests, so it has no presenter.
        return null;
    }

    /**
     * versionName starts as "", so if it has not been set yet the label shows only "v".
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppConfig.versionName);
    }
}
