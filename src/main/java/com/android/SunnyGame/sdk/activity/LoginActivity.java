/*
 * Login screen that swaps two fragments in one container and turns the user's choice into a
 * LoginService call. PAGE records which fragment is shown; the account-login button moves to the
 * account page, and Back returns to the choice page or closes the screen. WeChat login sends an
 * auth request, visitor login goes straight to LoginService, and OnSunnyLogin forwards the typed
 * name and password.
 */
package com.android.SunnyGame.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.SunnyGame.sdk.LoginService;
import com.android.SunnyGame.sdk.SDKConfig;
import com.android.SunnyGame.sdk.a.WeChatUtil;
import com.android.SunnyGame.sdk.fragment.ChooseLoginWayFragment;
import com.android.SunnyGame.sdk.fragment.SunnyAccountLoginFragment;
import com.example.mylibrary.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends FragmentActivity {
    private WeChatUtil wechatUtil;

    /**
     * Page ids for PAGE; ChangeFragment and Back act only on these two values.
     */
    private final int CHOOSE = 0;
    private final int ACCOUNT = 1;
    private int PAGE = CHOOSE;

    private FragmentTransaction transaction;
    private Fragment choose;
    private Fragment sunnyLogin;

    private EditText userName;
    private EditText passWord;

    /**
     * The activity holds the shared singleton, so the listener set by openLogin receives these
     * calls.
     */
    private LoginService loginService = LoginService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_login);
        // Each ChangeFragment call commits this transaction and opens the next one.
        transaction = getSupportFragmentManager().beginTransaction();

        choose = new ChooseLoginWayFragment();
        sunnyLogin = new SunnyAccountLoginFragment();
        PAGE = CHOOSE;
        ChangeFragment();

        InitChooseButton();

        userName = findViewById(R.id.user_name);
        passWord = findViewById(R.id.pass_word);
    }

    private void InitChooseButton() {
        TextView wechat = findViewById(R.id.wx_login_btn);
        TextView login = findViewById(R.id.sunny_login_btn);
        TextView visitor = findViewById(R.id.visitor_login_btn);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WeChatUtil is built on each tap from the config at that moment, so
                // SDKConfig must be built before the user taps.
                wechatUtil = new WeChatUtil(LoginActivity.this, SDKConfig.getInstance().getWeChatAppID(), true);
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for permission to read the user's profile; state is
                // returned unchanged in the auth response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wechatUtil.sendAuthReq(req);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAGE = ACCOUNT;
                ChangeFragment();
            }
        });

        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No page change here: the listener is told at once and the screen stays open.
                loginService.onVisitorLogin();
            }
        });
    }

    /**
     * From the account page it goes back to the choice page, and from the choice page it closes
     * the activity; other PAGE values do nothing.
     */
    public void Back() {
        switch (PAGE) {
            case ACCOUNT:
                PAGE = CHOOSE;
                ChangeFragment();

                break;
            case CHOOSE:
                finish();
                break;
        }
    }

    private void ChangeFragment() {
        switch (PAGE) {
            case ACCOUNT:
                transaction.replace(R.id.login_fragment, sunnyLogin);
                break;
            case CHOOSE:
                transaction.replace(R.id.login_fragment, choose);
                break;
        }
        // A FragmentTransaction may be committed only once, so a fresh one is begun for the next
        // switch.
        transaction.commit();
        transaction = getSupportFragmentManager().beginTransaction();
    }

    /**
     * The fields are read as typed, with no trimming or empty check, so empty strings reach the
     * listener.
     */
    public void OnSunnyLogin(View v) {
        loginService.onSunnyLogin(userName.getText().toString(), passWord.getText().toString());
    }

    public void ShowUserService(View v) {
    }

    public void ShowAgreement(View v) {
    }


}
