/*
 * Shows either a web page or an HTML snippet, taken from the launching intent's "url" extra, in a
 * WebView that the activity creates and puts in a frame layout. An optional "title" extra fixes
 * the toolbar title. The WebViewClient keeps each link inside this view, the WebChromeClient
 * drives the progress bar and supplies the page title when none was passed, and downloads go to an
 * outside app. The toolbar back icon and the Back key both step back through the WebView history
 * and close the screen only when there is no history left.
 */
package com.renrelix.flashshare.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.framelayout)
    public FrameLayout framelayout;

    private WebView webView;
    private String title = "";
    /**
     * Set first thing in onDestroy so that page callbacks can tell the screen is being torn down.
     */
    private boolean destroyed;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }

    @OnClick({R.id.img_left_bar})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_left_bar:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WebViewActivity.this.finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();//Go back
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (webView != null) {
            AppUtils.destroyWebView(webView);// Destroy the web page
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarVisible(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The WebView is built on the application context rather than the activity and added to
        // framelayout, so the layout file supplies only its container.
        webView = new WebView(getApplicationContext());
        framelayout.addView(webView);
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            title = intent.getExtras().getString("title");
        }
        // A passed title is set once. Because it is non-empty, it also stops onReceivedTitle from
        // replacing it with the page's own title.
        if (!TextUtils.isEmpty(title)) {
            setToolBarTitle(title);
        }
        // Defaults to empty. An empty string does not start with "http", so without a url extra
        // the view loads empty HTML content.
        url = "";
        if (intent.hasExtra("url")) {
            url = intent.getExtras().getString("url");
        }
        configureWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (WebViewActivity.this.isFinishing()) {
                    return;
                }
                if (destroyed) {
                    return;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // The default handling cancels the load on certificate errors
                super.onReceivedSslError(webView, handler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Every navigation loads in this same WebView, and true is returned in every
                    // case, so no outside browser is offered the link. A load that throws is
                    // dropped without notice.
                    view.loadUrl(url);
                } catch (Exception ex) {
                    return true;
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);//Settings should be loaded progress
                // At 100 the bar hides. Any lower value, for example 40 on a later navigation,
                // sets the progress and shows the bar again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//Loading is finished, we hiding progress bar
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                    setToolBarTitle(title);
                }
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // The app does not save downloads itself. The URL goes to whichever browsable app
            // handles ACTION_VIEW, and if none is installed nothing happens.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            viewIntent.setData(Uri.parse(url));
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException ignored) {
            }
        });

        // Anything that is not a link is shown as HTML content
        if (!url.startsWith("http")) {
            // With a null base URL, relative links inside the snippet have nothing to resolve
            // against. An https address also starts with "http", so it takes the loadUrl branch.
            webView.loadDataWithBaseURL(null, url.toString(), "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);//If the link is loaded directly link
        }
    }

    public void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode zooms pages laid out for a wider width out
        // until they fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);

        //Settings to support zoom
        settings.setBuiltInZoomControls(true);
        // Built-in zoom with its controls hidden leaves pinch-to-zoom as the only way to zoom.
        settings.setDisplayZoomControls(false);//Do not display zoom scaling button
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// Settings that can store domain local storage
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Every load fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
