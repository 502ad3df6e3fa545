/*
 * Shows AdManager's rewarded ad over the stored activity and handles its two callbacks. Showing
 * saves the current screen in startScreen and switches to AdShow; callback a() restores that
 * screen and replaces the spent ad with a fresh load, and callback b() records the reward.
 */
package app.gameservices;

import android.app.Activity;

import app.game.GameManager;
import game.render.type.ScreenType;

public final class ShowRewardedRunnable implements Runnable
{
    public final Activity activity;

    @Override
    public void run()
    {
        // Nothing happens when a() is false.
        if(AdManager.rewardedAd.a())
        {
            // Resetting the shared clock also delays the next interstitial by 300 s.
            AdManager.lastInterstitialTime = System.currentTimeMillis();
            GameManager.startScreen = GameManager.currentScreen;
            GameManager.currentScreen = ScreenType.AdShow;

            c.b.b.b.a.c0.b_2 adCallback = new c.b.b.b.a.c0.b_2()
            {
                // closed: return to the screen before the ad and load the next rewarded ad
                @Override
                public void a()
                {
                    GameManager.currentScreen = GameManager.startScreen;
                    AdManager.rewardedAd = AdManager.loadRewardedAd();
                }

                // reward earned
                @Override
                public void b()
                {
                    AdManager.rewardGranted = true;
                    // rewardGranted stays true until the next loadRewardedAd call, which callback
                    // a() triggers.
                    GameManager.addProgress(25);
                }
            };

            AdManager.rewardedAd.b(activity, adCallback);
        }
    }

    public ShowRewardedRunnable(Activity activity)
    {
        this.activity = activity;
    }
}
