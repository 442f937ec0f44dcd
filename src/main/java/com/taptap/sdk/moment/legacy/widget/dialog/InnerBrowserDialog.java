/*
 * Shows a web page inside a full-screen dialog fragment, limited by a list of allowed protocols
 * and a list of allowed URL patterns. loadUrl checks the URL with checkUrl. An allowed http or
 * https URL is stored as the "uri" argument and the dialog is shown. Any other allowed scheme goes
 * to an ACTION_VIEW intent, and a rejected URL opens SecurityJumpAlert. onViewCreated then sets up
 * the WebView, wires the back, close, retry, back-key and title-bar swipe handlers, and posts the
 * load of the stored argument. The WebViewClient runs checkUrl again for each in-page navigation
 * and keeps failedUri so the retry layout follows the latest main-frame result.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil;
import com.taptap.sdk.moment.R;
import com.taptap.sdk.moment.legacy.utils.ScreenHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class InnerBrowserDialog extends DialogFragment {

    private WebView webView;

    private LinearLayout root;
    private ImageView back;
    private ImageView close;

    private FrameLayout titleBar;
    private LinearLayout loadFailedLayout;

    /**
     * Both lists start empty, so checkUrl rejects every URL until the setters supply entries.
     */
    private List<String> allowProtocols = new LinkedList<>();
    private List<Pattern> allowUrls = new LinkedList<>();

    /**
     * 这个uri保存加载失败的url，在页面加载完后，据此显示重新加载的布局
     */
    private Uri failedUri = null;

    /**
     * A null list is ignored and the current list is kept; a non-null list is stored as given.
     */
    public void setAllowProtocols(List<String> allowProtocols) {
        if (allowProtocols == null) {
            return;
        }
        this.allowProtocols = allowProtocols;
    }

    public void setAllowUrls(List<Pattern> allowUrls) {
        if (allowUrls == null) {
            return;
        }
        this.allowUrls = allowUrls;
    }

    private boolean checkUrl(String url) {
        for (String allowProtocol : allowProtocols) {
            // 先匹配协议
            if (url.startsWith(allowProtocol)) {
                // 再用允许的正则全文匹配url，不匹配则需要安全警告
                for (Pattern allowUrl : allowUrls) {
                    if (allowUrl.matcher(url).matches()) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Makes the dialog window cover the whole screen: no decor padding, a transparent background,
     * MATCH_PARENT size, hardware acceleration and immersive mode through ScreenHelper. Does
     * nothing while no Dialog exists yet.
     */
    private void setFullScreen() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // On API 28 and later the content may extend into the short-edge cutout and is laid
            // out behind the system bars. The insets listener in onViewCreated then pads the title
            // bar by the safe top inset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // Applies the MATCH_PARENT width and height set on params above, after the cutout
            // settings.
            window.setAttributes(params);
            ScreenHelper.fullScreenImmersive(window);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BottomSheetStyle theme chosen here is read back through getTheme when onCreateDialog
        // builds the Dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ttos_moment_fragment_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog exists by the time the view is created, which this call and the later
        // unguarded getDialog() calls rely on.
        setFullScreen();
        root = view.findViewById(R.id.root);
        webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        Method m = null;
        Class<? extends WebSettings> c = webSettings.getClass();
        try {
            m = c.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (m != null) {
            try {
                m.invoke(webSettings, true);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // With multiple windows off, links that ask for a new window are handled in this same
        // WebView.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        this.webView.setWebViewClient(new WebViewClient() {

            // Every navigation the page requests goes through checkUrl again. A rejected URL shows
            // SecurityJumpAlert and is blocked by returning true. Allowed http and https URLs fall
            // to the default handling, which lets this WebView load them. Any other allowed scheme
            // is handed to the system as an ACTION_VIEW intent and is never loaded in the page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!checkUrl(url)) {
                    new SecurityJumpAlert().show(getFragmentManager(), Uri.parse(url));
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Throwable th) {
                        Log.d("InnerBrowserDialog", "shouldOverrideUrlLoading: " + url, th);
                        // ignore 如果非正常url，ignore
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView web, String url, Bitmap favicon) {
                super.onPageStarted(web, url, favicon);
                failedUri = null;
            }

            @Override
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
                // failedUri was cleared when this load started and set by onReceivedError if it
                // failed, so the retry layout reflects the latest main-frame result.
                if (failedUri == null) {
                    loadFailedLayout.setVisibility(View.INVISIBLE);
                } else {
                    loadFailedLayout.setVisibility(View.VISIBLE);
                }
                // The back button stays visible only while there is history to return to, and it
                // is refreshed after each page finishes.
                if (webView.canGoBack()) {
                    back.setVisibility(View.VISIBLE);
                } else {
                    back.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView web, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(web, req, rerr);
                if (req.isForMainFrame()) {
                    failedUri = req.getUrl();
                    if (!failedUri.getScheme().equals("http") && !failedUri.getScheme().equals("https")) {
                        failedUri = null;
                    }
                } else {
                    failedUri = null;
                }
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {

            // mCustomView holds the full-screen view the page requested (for example full-screen
            // video) while it is shown. A second request while one is showing is refused at once
            // through its callback.
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                // The custom view is added to root, and the WebView and title bar are hidden, so
                // it fills the dialog until onHideCustomView restores them.
                root.addView(mCustomView);
                webView.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                mCustomView.setVisibility(View.VISIBLE);
                mCustomView.bringToFront();
                mCustomViewCallback = callback;

            }

            @Override
            public void onHideCustomView() {
                if (mCustomView == null) {
                    return;
                }
                root.removeView(mCustomView);
                webView.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                // The stored callback is told the view is gone before the reference is cleared, so
                // a later onShowCustomView is accepted again.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                super.onHideCustomView();
            }
        });

        // Shows or hides the title bar in response to vertical swipes on the WebView. A swipe
        // counts when it is longer than a tenth of the root height. On a 2000 px root the
        // threshold is 200 px, so a 250 px downward swipe with the bar collapsed animates it from
        // 0 to the saved height. A 250 px upward swipe with the bar visible saves its height and
        // animates it to 0. onTouch always returns false, so the WebView still gets the touches
        // and scrolls.
        View.OnTouchListener listener = new View.OnTouchListener() {
            // Non-null while an animation runs; touches are ignored during that time so that a
            // swipe cannot start a second animation.
            private ValueAnimator animation = null;
            // The bar height saved at the last collapse. It stays 0 until the first collapse, so
            // an expand before then animates from 0 to 0.
            private int height = 0;
            private float startY;// 按下时手指相对于视图的y值
            private float endY;// 抬起时手指相对于视图的y值

            private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 属性值的改变都交给动画来处理
                    int h1 = (int) animation.getAnimatedValue();
                    // 取得当前的布局参数
                    ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                    // Each frame sets an explicit pixel height on the title bar.
                    params.height = h1;
                    // 设置刷新布局
                    Log.d("onTouch", "onAnimationUpdate:" + h1);
                    titleBar.setLayoutParams(params);
                }
            };

            private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Cleared first so that onTouch accepts swipes again.
                    animation = null;

                    ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                    // After an expand, the fixed height is replaced by WRAP_CONTENT so the bar can
                    // size itself again; after a collapse, the height stays 0 to keep the bar
                    // hidden.
                    if (params.height > 0) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    titleBar.setLayoutParams(params);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (animation != null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        endY = event.getY();
                        float unitCriteria = root.getHeight() / 10f;
                        if (endY - startY > unitCriteria && titleBar.getHeight() <= 0) {
                            animation = ValueAnimator.ofInt(0, height).setDuration(200);
                            animation.addListener(animatorListener);
                            animation.addUpdateListener(updateListener);
                            animation.start();
                        } else if (startY - endY > unitCriteria && titleBar.getHeight() > 0) {
                            height = titleBar.getHeight();
                            animation = ValueAnimator.ofInt(height, 0).setDuration(200);
                            animation.addListener(animatorListener);
                            animation.addUpdateListener(updateListener);
                            animation.start();
                        }

                        // Reset after each release so the next gesture measures from its own
                        // ACTION_DOWN.
                        startY = 0;
                        endY = 0;
                        break;
                }

                return false;
            }

        };

        webView.setOnTouchListener(listener);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no history; onPageFinished hides the button in that
                // case.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        // Hidden until the first page finishes, when onPageFinished decides from the history.
        back.setVisibility(View.INVISIBLE);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleBar = view.findViewById(R.id.titleBar);
        loadFailedLayout = view.findViewById(R.id.loadFailedLayout);
        loadFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the recorded failed URL when one exists and the WebView has a current
                // URL; otherwise it reloads the current page. failedUri is cleared before loadUrl
                // so the new attempt starts with no failure recorded.
                if (webView.getUrl() != null && failedUri != null) {
                    String uri = failedUri.toString();
                    failedUri = null;
                    webView.loadUrl(uri);
                } else {
                    webView.reload();
                }
            }
        });

        TextView reloadMessage = view.findViewById(R.id.reloadMessage);

        reloadMessage.setText(TapLocalizeUtil.getLocalizedString(R.string.moment_browser_load_failed_message));

        // On API 28 and later the title bar is padded by the cutout's safe top inset so its
        // buttons stay clear of the cutout. The insets are then passed on to the decor view's own
        // handling.
        getDialog().getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        titleBar.setPadding(0, displayCutout.getSafeInsetTop(), 0, 0);
                    }
                }
                return v.onApplyWindowInsets(insets);
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled and consumed here. The press returns
                // false and goes to the dialog's normal key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // Posted so the load starts after the view is attached. It expects the "uri" argument that
        // loadUrl stores before showing the dialog.
        view.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getArguments().getParcelable("uri").toString());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed together with the view, and a new view builds a new one in
        // onViewCreated.
        webView.destroy();
    }

    /**
     * Entry point for opening a URL from an Activity; a null uri is ignored. For http and https
     * URLs the argument is replaced each time, but show is skipped while the dialog is already
     * showing. In that case no new load starts, because loading happens only in onViewCreated.
     */
    public void loadUrl(Activity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        String url = uri.toString();
        if (checkUrl(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Bundle arguments = new Bundle();
                arguments.putParcelable("uri", uri);
                setArguments(arguments);
                if (getDialog() == null || !getDialog().isShowing()) {
                    show(activity.getFragmentManager(), "TapMomentInnerBrowserDialog");
                }
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Throwable th) {
                    // ignore 如果非正常url，ignore
                    Log.d("InnerBrowserDialog", "loadUrl: " + url, th);
                }
            }
        } else {
            new SecurityJumpAlert().show(activity.getFragmentManager(), uri);
        }
    }

}
