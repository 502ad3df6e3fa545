/*
 * When a player is signed in, requests the task e(0, ...) from the f.a games client and hands the
 * result to AchievementIntentListener, which launches it with request code 9013. If the account
 * lookup returns null despite the sign-in check, the screen falls back to GameManager.startScreen;
 * when no one is signed in, nothing happens.
 */
package app.gameservices;

import android.app.Activity;

import c.b.b.b.h.f;
import c.b.b.b.i.i.vi;
import c.b.b.b.l.e0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.game.GameManager;

public final class LoadAccountRunnable implements Runnable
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
                c.b.b.b.l.i task=((c.b.b.b.i.j.n)f.a(activity, account)).e(0, vi.K0(c.b.b.b.i.j.m.a));
                ((e0)task).f(c.b.b.b.l.k.a, new AchievementIntentListener(activity));
            }
            else
                GameManager.currentScreen=GameManager.startScreen;
        }
    }

    public LoadAccountRunnable(Activity activity)
    {
        this.activity=activity;
    }
}
