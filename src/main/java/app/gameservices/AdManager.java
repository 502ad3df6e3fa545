/*
 * Keeps the interstitial and rewarded ads as static state that AdCallback,
 * ShowInterstitialRunnable and ShowRewardedRunnable share. The constructor must run first: it
 * stores the activity, starts the ads SDK setup, creates and requests the interstitial and loads
 * the first rewarded ad. When an ad is shown, the current screen is saved in
 * GameManager.startScreen and the game switches to ScreenType.AdShow. The close callbacks then
 * restore the saved screen.
 */
package app.gameservices;

import android.app.Activity;
import android.os.RemoteException;

import c.b.b.b.a.e_2;
import c.b.b.b.i.a.ab;
import c.b.b.b.i.a.bn2;
import c.b.b.b.i.a.cn2;
import c.b.b.b.i.a.en2;
import c.b.b.b.i.a.gi;
import c.b.b.b.i.a.ji;
import c.b.b.b.i.a.lk2;
import c.b.b.b.i.a.m0;
import c.b.b.b.i.a.pj2;
import c.b.b.b.i.a.ta;
import c.b.b.b.i.a.vk;
import c.b.b.b.i.a.vm2;
import c.b.b.b.i.a.wl2;
import c.b.b.b.i.a.wm2;
import c.b.b.b.i.a.z;
import c.b.b.b.i.a.zm2;

import app.game.GameManager;
import app.rating.render.GameView;
import game.render.type.ScreenType;

import fennenia.wordsearch.R;

public class AdManager
{
    public static c.b.b.b.a.l interstitialAd;
    public static c.b.b.b.a.c0.a_2 rewardedAd;

    /**
     * Epoch milliseconds of the last ad display; both interstitial paths and ShowRewardedRunnable
     * write it, so a rewarded ad also restarts the 300 s interstitial wait.
     */
    public static long lastInterstitialTime;
    public static boolean adsEnabled;
    public static boolean interstitialShown;
    /**
     * Cleared by every loadRewardedAd call and set by ShowRewardedRunnable's reward callback, so
     * it only reflects the current rewarded ad.
     */
    public static boolean rewardGranted;
    /**
     * Assigned first in the constructor; loadRewardedAd reads it, so it must be set before any
     * rewarded load.
     */
    public static Activity activity;

    public AdManager(Activity activity)
    {
        AdManager.activity = activity;

        // initialize the Mobile Ads SDK once per process
        c.b.b.b.a.w.c_2 initListener = new c.b.b.b.a.w.c_2()
        {
            @Override
            public void a(c.b.b.b.a.w.b_2 initializationStatus)
            {
            }
        };
        zm2 settingManager = zm2.e();
        // Flag d is raised before the setup steps run, so a later constructor call only queues its
        // listener; if e is set instead, a() is called and the setup is not repeated.
        synchronized (settingManager.b)
        {
            if (settingManager.d)
            {
                zm2.e().a.add(initListener);
            }
            else if (settingManager.e)
            {
                settingManager.a();
            }
            else
            {
                settingManager.d = true;
                zm2.e().a.add(initListener);
                try
                {
                    if (ta.b == null)
                    {
                        ta.b = new ta();
                    }
                    ta.b.a(activity, null);
                    settingManager.d(activity);
                    settingManager.c_4.U0(settingManager.new a_2(null));
                    settingManager.c_4.F5(new ab());
                    settingManager.c_4.S0();
                    wl2 settingService = settingManager.c_4;
                    cn2 initTask = new cn2(settingManager, activity);
                    settingService.J7(null, new c.b.b.b.f.b_2<>(initTask));
                    m0.a(activity);
                    z<Boolean> initFlag = m0.R2;
                    if (!lk2.j.f.a(initFlag).booleanValue() && !settingManager.b().endsWith("0"))
                    {
                        c.b.b.b.c.a_2.l3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new en2(settingManager);
                        vk.b.post(new bn2(settingManager, initListener));
                    }
                }
                catch (RemoteException e)
                {
                    c.b.b.b.c.a_2.W2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // The interstitial gets its unit id from resources and a first request right away;
        // AdCallback re-requests after each display and restores the previous screen.
        interstitialAd = new c.b.b.b.a.l(AdManager.activity);
        interstitialAd.e(AdManager.activity.getString(R.string.ad_interstitial_id));
        interstitialAd.c(new e_2(new e_2.a_2()));
        interstitialAd.d(new AdCallback(this));
        // Reads the static activity assigned above, so this call cannot move before that
        // assignment.
        rewardedAd = loadRewardedAd();

        // Backdates the clock by 100 s, so the first interstitial is allowed about 200 s after
        // startup rather than 300 s.
        lastInterstitialTime=System.currentTimeMillis()-100000;
        adsEnabled=true;
    }

    /**
     * True only when more than 300 s have passed since lastInterstitialTime and
     * GameManager.progress is below 50.
     */
    public static boolean canShowInterstitial()
    {
        double secondsFromLastAd=System.currentTimeMillis()-lastInterstitialTime;
        secondsFromLastAd=secondsFromLastAd/1000;
        return secondsFromLastAd>300 && GameManager.progress<50;
    }

    /**
     * False while rewardedAd is still null; otherwise the result of rewardedAd.a().
     */
    public static boolean isLoaded()
    {
        return rewardedAd != null && rewardedAd.a();
    }

    /**
     * Builds and requests a fresh rewarded ad and returns it without storing it, because the local
     * variable shadows the static field; callers assign the result. If the inner object a is null,
     * no request is sent but the object is still returned.
     */
    public static c.b.b.b.a.c0.a_2 loadRewardedAd()
    {
        rewardGranted=false;
        c.b.b.b.a.c0.a_2 rewardedAd = new c.b.b.b.a.c0.a_2(activity,activity.getString(R.string.ad_rewarded_id));
        c.b.b.b.a.c0.c_2 adLoadCallback = new c.b.b.b.a.c0.c_2() {
        };
        // request with the test device registered
        vm2 requestBuilder = new vm2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        wm2 request = new wm2(requestBuilder);
        gi rewardedImpl = rewardedAd.a;
        if (rewardedImpl != null)
        {
            try
            {
                rewardedImpl.b.C3(pj2.a(rewardedImpl.c_4, request), new ji(adLoadCallback, rewardedImpl));
            }
            catch (RemoteException e)
            {
                c.b.b.b.c.a_2.f3("#007 Could not call remote method.", e);
            }
        }

        return rewardedAd;
    }

    /**
     * Unlike canShowInterstitial, this checks adsEnabled and the 300 s wait but not
     * GameManager.progress; the ad work is posted to the UI thread of GameView.appContext, which
     * must be an Activity.
     */
    public static void showInterstitial()
    {
        Activity activity=(Activity)GameView.appContext;
        if(adsEnabled==false) return;

        boolean showInterstitial=true;

        double seconds_from_last_ad=System.currentTimeMillis()-lastInterstitialTime;
        seconds_from_last_ad=seconds_from_last_ad/1000;

        if(seconds_from_last_ad>300)
            showInterstitial=true;
        else
            showInterstitial=false;

        if(showInterstitial)
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(interstitialAd.a())
                    {
                        // startScreen must be saved before switching to AdShow, because
                        // AdCallback.e restores currentScreen from it when the ad closes.
                        lastInterstitialTime = System.currentTimeMillis();
                        GameManager.startScreen = GameManager.currentScreen;
                        GameManager.currentScreen = ScreenType.AdShow;
                        interstitialAd.g();
                    }
                    else if(interstitialAd.b()==false)
                    {
                        interstitialAd.c(new e_2(new e_2.a_2()));
                    }
                    // keep a rewarded ad ready as well
                    if(rewardedAd.a()==false)
                        rewardedAd = loadRewardedAd();
                }
            });
    }
}
