/*
 * Shows the interstitial when a() returns true, saving the current screen and switching to AdShow;
 * otherwise it sends a new request when b() is false. Unlike AdManager.showInterstitial, it checks
 * neither adsEnabled nor the 300 s wait, and it also sets interstitialShown.
 */
package app.gameservices;

import c.b.b.b.a.e_2;

import app.game.GameManager;
import game.render.type.ScreenType;

public final class ShowInterstitialRunnable implements Runnable
{
    @Override
    public void run()
    {
        if(AdManager.interstitialAd.a())
        {
            AdManager.interstitialShown = true;
            AdManager.lastInterstitialTime = System.currentTimeMillis();
            GameManager.startScreen = GameManager.currentScreen;
            GameManager.currentScreen = ScreenType.AdShow;
            AdManager.interstitialAd.g();
        }
        else if(AdManager.interstitialAd.b()==false)
        {
            AdManager.interstitialAd.c(new e_2(new e_2.a_2()));
        }
    }
}
