/*
 * Shows a web page in an in-app WebView with JavaScript and DOM storage enabled. onCreate loads
 * the "url" extra; link taps are kept in the WebView by shouldOverrideUrlLoading, which goes
 * through loadUrl to show the progress bar first, and onPageFinished swaps back to the page.
 * ProgressBarHandler performs both swaps on the main thread, and the back key walks the page
 * history before leaving.
 */
package com.android.SunnyGame.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.mylibrary.R;

import java.lang.ref.WeakReference;

public class WebViewActivity extends Activity {

    private WebView webview;
    private String mWebViewUrl;

    private ProgressBar progressBar;
    private ProgressBarHandler mProgressBarHandler = new ProgressBarHandler(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        Bundle bundle = getIntent().getExtras();
        // A "url" extra is required: with no extras getExtras returns null.
        mWebViewUrl = (String) bundle.get("url");

        webview = this.findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webview.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode, wide pages are zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);   //打开 页面适配

        webSettings.setJavaScriptEnabled(true);  //允许使用js

        // LOAD_DEFAULT uses the cache as the HTTP headers allow.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBarHandler.sendEmptyMessage(0);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(view, url);
                // true tells the WebView not to load the url itself, since loadUrl above already
                // did.
                return true;
            }
        });

        // The layout behind shows through until the page paints.
        webview.setBackgroundColor(Color.TRANSPARENT);

        // The first load sends no message 1, so the bar's starting visibility comes from the
        // layout.
        webview.loadUrl(mWebViewUrl);
    }

    private void loadUrl(WebView view, String url) {
        mProgressBarHandler.sendEmptyMessage(1);
        view.loadUrl(url);
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; with none left the activity's default handling
        // closes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Closes without reporting any result to PayService, even when opened for H5 payment.
     */
    public void onCloseWeb(View v) {
        finish();
    }


    private static class ProgressBarHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued.
         */
        private final WeakReference<WebViewActivity> mActivity;

        public ProgressBarHandler(WebViewActivity activity) {
            mActivity = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the activity is gone or finishing are dropped.
            if (mActivity.get() != null && !mActivity.get().isFinishing()) {
                switch (msg.what) {
                    // 1 hides the page behind the bar while a link loads; 0 reverses it after the
                    // page finishes.
                    case 1:
                        if (mActivity.get().progressBar != null && mActivity.get().webview != null) {
                            mActivity.get().progressBar.setVisibility(View.VISIBLE);
                            mActivity.get().webview.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 0:
                        if (mActivity.get().progressBar != null && mActivity.get().webview != null) {
                            mActivity.get().progressBar.setVisibility(View.INVISIBLE);
                            mActivity.get().webview.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                super.handleMessage(msg);
            }
        }

    }

}
