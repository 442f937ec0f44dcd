/*
 * Shows a full-screen dialog that tells the user a load failed and offers a close icon and a retry
 * button, with the whole view tree built in code. The constructor stores a notch flag and an
 * optional callback, onCreate builds the views through initView, and onStart then sets up the
 * window. Tapping close calls onClose and dismisses the dialog. Tapping retry waits 500 ms, swaps
 * the content for a spinner and checks the network state. A positive state calls onRefresh and
 * dismisses the dialog; otherwise the content comes back after five seconds.
 */
package com.taptap.sdk.moment.legacy.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil;
import com.taptap.sdk.moment.R;
import com.taptap.sdk.moment.legacy.utils.Utils;
import com.taptap.sdk.moment.legacy.widget.TTMGifView;

/**
 * 资讯浮层（网络异常）
 */
public class NetworkErrorDialog extends Dialog {

    /**
     * Both methods run before dismiss(), so the receiver sees them while the dialog is still
     * showing.
     */
    public interface RefreshCallback {
        void onClose();

        void onRefresh();
    }

    /**
     * Read only in portrait layout, where true pushes the close button 30dp down from the top
     * edge.
     */
    private boolean isNotch;
    /**
     * May be null; every call site checks it before use, so the dialog still closes without a
     * callback.
     */
    private RefreshCallback refreshCallback;

    public NetworkErrorDialog(Context context, boolean isNotch, RefreshCallback refreshCallback) {
        // The theme is resolved by resource name at runtime through Utils.getStyle rather than
        // through a compiled R reference.
        super(context, Utils.getStyle(context, "dialog"));
        this.refreshCallback = refreshCallback;
        this.isNotch = isNotch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getWindow() can return null, in which case the dialog is shown with its theme's default
        // window settings.
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The window gets this background in every orientation; initView also sets it on the
            // root view, but only in landscape.
            window.setBackgroundDrawableResource(Utils.getDrawable(getContext(), "error_background"));
            // On API 28 and above, short-edges cutout mode and the layout flags let the content
            // extend into the cutout and behind the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private View initView() {
        // 父容器
        RelativeLayout rlRoot = new RelativeLayout(getContext());
        rlRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlRoot.setBackgroundResource(Utils.getDrawable(getContext(), "error_background"));
        }
        // 关闭按钮
        ImageView ivDelete = new ImageView(getContext());
        ivDelete.setBackgroundResource(Utils.getDrawable(getContext(), "ttos_moment_close"));
        // A 60dp square touch target pinned to the right edge; its margin depends on orientation
        // and the notch flag.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(getContext(), 60), Utils.dip2px(getContext(), 60));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Landscape adds a 30dp right margin; portrait adds a 30dp top margin only when isNotch is
        // true, and otherwise no margin.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(0, 0, Utils.dip2px(getContext(), 30), 0);
        } else {
            if (isNotch) {
                params.setMargins(0, Utils.dip2px(getContext(), 30), 0, 0);
            }
        }
        ivDelete.setLayoutParams(params);
        rlRoot.addView(ivDelete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshCallback != null) {
                    refreshCallback.onClose();
                }
                dismiss();
            }
        });
        // 内容
        LinearLayout llContent = new LinearLayout(getContext());
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed 210x150dp block centred in the root, holding the 140x120dp image with the retry
        // text below it.
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(Utils.dip2px(getContext(), 210), Utils.dip2px(getContext(), 150));
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        llContent.setLayoutParams(errorParams);
        // 错误图片
        ImageView ivErrorImg = new ImageView(getContext());
        LinearLayout.LayoutParams ivErrorImgParams = new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 140), Utils.dip2px(getContext(), 120));
        ivErrorImg.setLayoutParams(ivErrorImgParams);
        ivErrorImg.setImageResource(Utils.getDrawable(getContext(), "network_error"));
        llContent.addView(ivErrorImg);
        // 刷新按钮
        TextView btnClick = new TextView(getContext());
        btnClick.setTextSize(16);
        btnClick.setText(TapLocalizeUtil.getLocalizedString(R.string.moment_load_fail_hint));
        btnClick.setTextColor(Color.WHITE);
        // The icon is looked up by name and placed at the end side of the text, which is the right
        // side in left-to-right locales.
        @SuppressLint("UseCompatLoadingForDrawables") Drawable iconFailed = getContext().getResources().getDrawable(Utils.getDrawable(getContext(), "ic_refresh"));
        btnClick.setCompoundDrawablePadding(Utils.dip2px(getContext(), 5));
        btnClick.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconFailed, null);
        btnClick.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The params are rewrapped as MarginLayoutParams so that a 5dp gap can be set between the
        // image and the text.
        ViewGroup.MarginLayoutParams clickParams = new ViewGroup.MarginLayoutParams(btnClick.getLayoutParams());
        clickParams.topMargin = Utils.dip2px(getContext(), 5);
        btnClick.setLayoutParams(clickParams);
        llContent.addView(btnClick);
        // loading
        TTMGifView ivLoading = new TTMGifView(getContext());
        RelativeLayout.LayoutParams ivLoadingParams = new RelativeLayout.LayoutParams(Utils.dip2px(getContext(), 24), Utils.dip2px
                (getContext(), 24));
        ivLoadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivLoading.setMovieResource(Utils.getDrawable(getContext(), "ttos_moment_loading"));
        ivLoading.setLayoutParams(ivLoadingParams);
        ivLoading.setVisibility(View.INVISIBLE);
        rlRoot.addView(ivLoading);

        rlRoot.addView(llContent);
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap schedules its own delayed runnables and none are cancelled, so rapid
                // taps can queue overlapping checks.
                btnClick.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llContent.setVisibility(View.INVISIBLE);
                        ivLoading.setVisibility(View.VISIBLE);
                        // Any positive value from Utils.getNetworkState counts as connected.
                        if (Utils.getNetworkState(getContext()) > 0) {
                            if (refreshCallback != null) {
                                refreshCallback.onRefresh();
                            }
                            dismiss();
                        } else {
                            // When no network is found, the spinner stays up for 5000 ms and then
                            // the retry content returns without calling the callback.
                            btnClick.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    llContent.setVisibility(View.VISIBLE);
                                    ivLoading.setVisibility(View.INVISIBLE);
                                }
                            }, 5000);
                        }
                    }
                }, 500);
            }
        });
        // The root is passed to setContentView in onCreate.
        return rlRoot;
    }
}
