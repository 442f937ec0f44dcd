/*
 * Tests GDTSdkManager's reward and interstitial wrappers. Each load callback gets the wrapper as
 * its first argument, so the test takes the ad from args and then sets an interaction listener on
 * it before showing. An empty placement id makes the load fail with onError, and a later show
 * reports only to the interaction listener. A null load listener is accepted and its events are
 * dropped.
 */
package com.velvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prisatro.android.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The GDT wrappers on the SDK's stand-in: load events reach the load listener with the
 * wrapper, show events the interaction listener.
 */
@RunWith(RobolectricTestRunner.class)
public class GDTSdkManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A new instance per test keeps these recorders empty at each test's start.
     */
    private final Recorder load = new Recorder();
    private final Recorder show = new Recorder();

    @Test
    public void rewardAndInterstitialAdsLoadAndShow() {
        GDTSdkManager.getInstance().loadRewardVideoAD(activity, "pid-1", load.of(GDTRewardVideoAd.IRewardVideoADListener.class), false);
        // names() drops the arguments, so only the order of the callbacks is compared here.
        assertEquals(Arrays.asList("onAdLoad", "onVideoCached"), load.names());
        // Both load callbacks pass the same wrapper object as their first argument.
        GDTRewardVideoAd reward = (GDTRewardVideoAd) load.args.get(0)[0];
        assertSame(reward, load.args.get(1)[0]);
        reward.setInteractionListener(show.of(GDTRewardVideoAd.IRewardAdInteractionListener.class));
        reward.showAd(activity);
        // The same order RewardVideoAD.showAD calls its listener: show, expose, reward, complete,
        // close.
        assertEquals(Arrays.asList("onADShow", "onADExpose", "onReward", "onVideoComplete", "onADClose"), show.names());
        assertTrue(reward.hasShown());

        Recorder interLoad = new Recorder();
        Recorder interShow = new Recorder();
        // Own recorders, so the interstitial's callbacks do not mix with the reward ad's.
        GDTSdkManager.getInstance().loadInterstitialAD(activity, "pid-2", interLoad.of(GDTInterstitialAD.IInterstitialADListener.class));
        GDTInterstitialAD inter = (GDTInterstitialAD) interLoad.args.get(0)[0];
        inter.setInteractionListener(interShow.of(GDTInterstitialAD.IInterstitialAdInteractionListener.class));
        inter.showAd(activity);
        assertEquals(Arrays.asList("onAdLoad", "onVideoCached"), interLoad.names());
        // An interstitial has no reward or complete step between expose and close.
        assertEquals(Arrays.asList("onADShow", "onADExpose", "onADClose"), interShow.names());
    }

    @Test
    public void errorsGoToTheLoadListenerUntilShowIsCalled() {
        // An empty placement id fails the load at once, and onError still passes a wrapper.
        GDTSdkManager.getInstance().loadRewardVideoAD(activity, "", load.of(GDTRewardVideoAd.IRewardVideoADListener.class), false);
        assertEquals(Collections.singletonList("onError"), load.names());
        GDTRewardVideoAd failed = (GDTRewardVideoAd) load.args.get(0)[0];
        failed.setInteractionListener(show.of(GDTRewardVideoAd.IRewardAdInteractionListener.class));
        // Showing the failed ad reports onError to the interaction listener only, and adds nothing
        // to the load listener.
        failed.showAd();
        assertEquals(Collections.singletonList("onError"), load.names());
        assertEquals(Collections.singletonList("onError"), show.names());

        // The same load recorder again, so the interstitial's onError is its second entry.
        GDTSdkManager.getInstance().loadInterstitialAD(activity, "", load.of(GDTInterstitialAD.IInterstitialADListener.class));
        assertEquals(Arrays.asList("onError", "onError"), load.names());
        assertTrue(load.args.get(1)[0] instanceof GDTInterstitialAD);
    }

    @Test
    public void aMissingListenerDropsItsEvents() {
        // A null listener must not throw, and its events must not reach the listener of a later
        // load.
        GDTSdkManager.getInstance().loadRewardVideoAD(activity, "pid-3", null, false);
        GDTSdkManager.getInstance().loadRewardVideoAD(activity, "pid-4", load.of(GDTRewardVideoAd.IRewardVideoADListener.class), false);
        ((GDTRewardVideoAd) load.args.get(0)[0]).showAd(activity);
        GDTSdkManager.getInstance().loadInterstitialAD(activity, "pid-5", null);
        // Only pid-4's load events appear; pid-5's null listener drops its load events.
        assertEquals(Arrays.asList("onAdLoad", "onVideoCached"), load.names());
    }
}
