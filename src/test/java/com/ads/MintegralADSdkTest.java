/*
 * Robolectric test of MintegralADSdk's init, reward and interstitial flows. Init is checked to
 * fail first and then succeed. Each ad flow is checked to load, show once, lose readiness and
 * refuse a second show. Recorder.of gives a listener of the named interface, and names() lists the
 * methods called on it in order.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prisatro.android.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The Mintegral wrapper on the SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralADSdkTest {

    @Test
    public void initLoadsAndShowsRewardAndInterstitialAds() {
        Context context = RuntimeEnvironment.getApplication();
        MintegralADSdk sdk = MintegralADSdk.getInstance();
        Recorder init = new Recorder();
        // Empty app id and key give onInitFail. The same recorder collects both init attempts so
        // that their order can be asserted together.
        sdk.InitMintegralSDK(context, "", "", init.of(MintegralADSdk.IInitCallBack.class));
        sdk.InitMintegralSDK(context, "12345", "key", init.of(MintegralADSdk.IInitCallBack.class));
        assertEquals(Arrays.asList("onInitFail", "onInitSuccess"), init.names());

        Recorder reward = new Recorder();
        sdk.InitRewardAD(context, "12345", "key", reward.of(MintegralADSdk.IRewardVideoListener.class));
        // Reporting the reward ad as loaded gives onLoadSuccess and onVideoLoadSuccess and makes
        // RewardAdIsReady true.
        sdk.ViewRewardDidLoad(true);
        assertTrue(sdk.RewardAdIsReady());
        // One show uses up the loaded ad: onAdShow, onVideoComplete and onAdClose follow and
        // readiness drops, so the second show gets onShowFail.
        sdk.ShowRewardAd("u1", "r1");
        assertFalse(sdk.RewardAdIsReady());
        sdk.ShowRewardAd("u1", "r1");
        assertEquals(Arrays.asList("onLoadSuccess", "onVideoLoadSuccess", "onAdShow", "onVideoComplete", "onAdClose", "onShowFail"),
                reward.names());

        Recorder inter = new Recorder();
        sdk.InitInterAD(context, "12345", "key", inter.of(MintegralADSdk.IInterVideoListener.class));
        // Even with false passed here, the interstitial becomes ready and then produces the same
        // six callbacks as the reward flow.
        sdk.ViewInterAdLoad(false);
        assertTrue(sdk.InterAdIsReady());
        sdk.ShowInterAd();
        assertFalse(sdk.InterAdIsReady());
        sdk.ShowInterAd();
        assertEquals(Arrays.asList("onLoadSuccess", "onVideoLoadSuccess", "onAdShow", "onVideoComplete", "onAdClose", "onShowFail"),
                inter.names());
    }
}
