/*
 * Robolectric tests of SDKConfig's build rules and of three login paths: visitor and account login
 * through LoginActivity, and WeChat login through the WeChat app and WXEntryActivity. The
 * WeChatApp shadow makes the OpenSDK accept WeChat's signature, so sending an auth request starts
 * WeChat's activity. Listeners made by Recorder log each callback for comparison with expected
 * call lists. SDKConfig and LoginService are singletons that outlive a single test, so tests that
 * depend on config reBuild it first.
 */
package com.android.SunnyGame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.SunnyGame.sdk.activity.LoginActivity;
import com.android.SunnyGame.sdk.fragment.ChooseLoginWayFragment;
import com.android.SunnyGame.sdk.fragment.SunnyAccountLoginFragment;
import com.example.mylibrary.R;
import com.prisatro.android.Recorder;
import com.prisatro.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

/**
 * SDK config and the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTest.WeChatApp.class)
public class LoginTest {

    /** Plays the WeChat app, installed with its genuine signature. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class WeChatApp {
        /**
         * Returning true makes the OpenSDK treat WeChat as installed with a valid signature, so
         * sendReq goes on to start WeChat's activity.
         */
        @Implementation
        protected static boolean validateAppSignatureForPackage(Context context, String packageName, boolean check) {
            return true;
        }
    }

    private final Recorder config = new Recorder();
    private final Recorder login = new Recorder();
    /**
     * A plain, fully started activity in the game's role; LoginActivity is opened from it.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    private LoginActivity openLogin() {
        // LoginService starts the screen with startActivity, so the screen is built here from the
        // recorded intent. The shared login recorder collects every result the test produces.
        LoginService.getInstance().openLogin(game, login.of(LoginListener.class));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the fragments and views exist before the test
        // clicks them.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static List<String> ids() {
        SDKConfig sdk = SDKConfig.getInstance();
        // The order is WeChat id, Alipay id, RSA2 key, matching the expected lists below.
        return Arrays.asList(sdk.getWeChatAppID(), sdk.getAliAppID(), sdk.getRSA2());
    }

    @Test
    public void configKeepsTheFirstBuildUntilReBuild() {
        // reBuild with a null builder clears the singleton and reports OnFailed with code 1, the
        // first entry checked below.
        SDKConfig.reBuild(null, config.of(SDKConfig.InitListener.class));
        assertNull(SDKConfig.getInstance());
        // build installs a config only while none exists. The second build is ignored, yet it
        // still reports OnSuccess.
        SDKConfig.build(new SDKConfig.Builder().weChatAppId("wx1").aliAppId("ali1").aliRsa2("rsa1"), config.of(SDKConfig.InitListener.class));
        SDKConfig.build(new SDKConfig.Builder().weChatAppId("wx2").aliAppId("ali2"), config.of(SDKConfig.InitListener.class));
        assertEquals(Arrays.asList("wx1", "ali1", "rsa1"), ids());
        // reBuild replaces the config; ids the builder leaves unset read back as empty strings,
        // not null.
        SDKConfig.reBuild(new SDKConfig.Builder().weChatAppId("wx2"), config.of(SDKConfig.InitListener.class));
        assertEquals(Arrays.asList("wx2", "", ""), ids());
        // Four callbacks are expected: the failure of the null reBuild, then successes from the
        // two builds and the reBuild.
        assertEquals(Arrays.asList("OnFailed", "OnSuccess", "OnSuccess", "OnSuccess"), config.names());
        assertTrue(config.calls.get(0).startsWith("OnFailed(1, "));
        SDKConfig.reBuild(null, config.of(SDKConfig.InitListener.class));
        // build also accepts a null listener.
        SDKConfig.build(new SDKConfig.Builder().weChatAppId("wx3"), null);
        assertEquals("wx3", SDKConfig.getInstance().getWeChatAppID());
    }

    @Test
    public void debugFollowsTheBuilder() {
        // reBuild copies the builder's debug flag into Log.isLog, which switches SDK logging on
        // and off.
        SDKConfig.reBuild(new SDKConfig.Builder().debug(true), config.of(SDKConfig.InitListener.class));
        assertTrue(Log.isLog);
        SDKConfig.reBuild(new SDKConfig.Builder().debug(false), config.of(SDKConfig.InitListener.class));
        assertFalse(Log.isLog);
    }

    @Test
    public void visitorAndAccountLoginGiveOneResultEach() {
        LoginActivity screen = openLogin();
        // The screen opens on the choose-way page.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.login_fragment) instanceof ChooseLoginWayFragment);
        screen.findViewById(R.id.sunny_login_btn).performClick();
        // Fragment transactions are posted to the main looper; idling it runs the page switch
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.login_fragment) instanceof SunnyAccountLoginFragment);
        // Two visitor clicks and the login tap after them add only one OnVisitorLogin to the list:
        // each opened screen delivers a single result.
        screen.findViewById(R.id.visitor_login_btn).performClick();
        screen.findViewById(R.id.visitor_login_btn).performClick();
        Recorder.tap(screen, R.string.sg_login);

        // The name and password fields sit in the activity's own layout, so a fresh screen can
        // fill them without switching page first.
        screen = openLogin();
        ((EditText) screen.findViewById(R.id.user_name)).setText("alice");
        ((EditText) screen.findViewById(R.id.pass_word)).setText("secret");
        Recorder.tap(screen, R.string.sg_login);

        // Login with both fields empty still reports OnSunnyLogin with two empty strings; no check
        // stops it.
        Recorder.tap(openLogin(), R.string.sg_login);
        assertEquals(Arrays.asList("OnVisitorLogin", "OnSunnyLogin(alice, secret)", "OnSunnyLogin(, )"), login.calls);
    }

    @Test
    public void weChatLoginAsksWeChatAndTakesItsReply() {
        // Config must hold the WeChat app id before the button builds its auth request.
        SDKConfig.reBuild(new SDKConfig.Builder().weChatAppId("wx123"), config.of(SDKConfig.InitListener.class));
        LoginActivity screen = openLogin();
        screen.findViewById(R.id.wx_login_btn).performClick();
        // WeChat is started from the application context, so its intent is read from the
        // application's shadow, not the screen's.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The OpenSDK puts the request's scope in this extra; the login asks for snsapi_userinfo.
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The login screen stays open while it waits for WeChat's reply.
        assertFalse(screen.isFinishing());

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "abc";
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        // The activity is built but not created, so handleIntent is skipped and onResp is called
        // directly with the reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        entry.onResp(granted);
        assertTrue(entry.isFinishing());

        // A new screen is opened because the first reply ended the earlier login. The cancelled
        // reply then reports errCode -2, WeChat's user-cancel code.
        openLogin();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(cancelled);
        assertEquals(Arrays.asList("OnLoginSuccess(abc)", "OnLoginFailed(-2)"), login.calls);
    }
}
