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
        // Nothing happens when a() is false, and no reload is started from here.
        if(AdManager.rewardedAd.a())
        {
            // Showing a rewarded ad also restarts the 300 s interstitial gap.
            AdManager.lastInterstitialTime = System.currentTimeMillis();
            GameManager.startScreen = GameManager.currentScreen;
            GameManager.currentScreen = ScreenType.AdShow;

            c.b.b.b.a.c0.b_2 adCallback = new c.b.b.b.a.c0.b_2()
            {
            };

            AdManager.rewardedAd.b(activity, adCallback);
        }
    }

    public ShowRewardedRunnable(Activity activity)
    {
        this.activity = activity;
    }
}
