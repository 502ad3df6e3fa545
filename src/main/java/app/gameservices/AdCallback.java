package app.gameservices;

import c.b.b.b.a.e_2;

import app.game.GameManager;

public class AdCallback extends c.b.b.b.a.c_2
{

    // reload the interstitial and return to the screen shown before the ad
    @Override
    public void e()
    {
        AdManager.interstitialAd.c(new e_2(new e_2.a_2()));
        GameManager.currentScreen = GameManager.startScreen;
    }

    /**
     * The manager argument is not kept; all state is read through AdManager statics.
     */
    public AdCallback(AdManager manager)
    {
    }
}
