/*
 * Works like LoadAccountRunnable but with the f.b client: when a player is signed in, it requests
 * the task g(h.a) and lets LeaderboardIntentListener launch the result with request code 9014. A
 * null account after a positive sign-in check returns the screen to startScreen; otherwise nothing
 * happens.
 */
package app.gameservices;

import android.app.Activity;

import c.b.b.b.h.f;
import c.b.b.b.l.e0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.game.GameManager;

public final class SilentSignInRunnable implements Runnable
{
    public final Activity activity;

    @Override
    public void run()
    {
        if(GoogleSignInHelper.isSignedIn())
        {
            GoogleSignInAccount account=b.d.a.a_2.k(activity);
            if(account!=null)
            {
                c.b.b.b.l.i task=((c.b.b.b.i.j.i)f.b(activity, account)).g(c.b.b.b.i.j.h.a);
                ((e0)task).f(c.b.b.b.l.k.a, new LeaderboardIntentListener(activity));
            }
            else
                GameManager.currentScreen=GameManager.startScreen;
        }
    }

    public SilentSignInRunnable(Activity activity)
    {
        this.activity=activity;
    }
}
