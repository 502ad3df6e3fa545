/*
 * Reads the player's solved counts for the three difficulty boards into GoogleSignInHelper, with
 * one leaderboard request for each board whose loaded flag is still false. Each request goes
 * through the client from f.b and is answered by a success listener registered with e0.f; that
 * listener unwraps the result's a field and stores its o() value.
 * GoogleSignInHelper.connectAccount posts this runnable to the UI thread after sign-in.
 */
package app.gameservices;

import android.app.Activity;

import c.b.b.b.h.f;
import c.b.b.b.l.e0;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class LoadBestScoresRunnable implements Runnable
{
    public final Activity activity;

    @Override
    public void run()
    {
        // Without a signed-in account, no request is made and every flag stays as it was.
        GoogleSignInAccount account=b.d.a.a_2.k(activity);
        if(account!=null)
        {
            // 8 is neither 10 nor 12, so leaderboardIdFor returns the easy board.
            if(GoogleSignInHelper.easyLoaded==false)
                ((e0)((c.b.b.b.i.j.i)f.b(activity, account)).i(activity.getString(GoogleSignInHelper.leaderboardIdFor(8)), 2, 0)).f(c.b.b.b.l.k.a,
                        new c.b.b.b.l.f() {
                            @Override
                            public void b(Object object)
                            {
                                Object score = ((c.b.b.b.h.b_2)object).a;
                                // The remote value is taken only while the local count is zero, so
                                // a puzzle SubmitScoreRunnable already counted is not overwritten.
                                // For example, if solvedEasy became 1 before this answer arrived,
                                // the answer is dropped, easyLoaded stays false, and the next run
                                // asks again.
                                if (score != null && GoogleSignInHelper.solvedEasy == 0)
                                {
                                    GoogleSignInHelper.solvedEasy = ((c.b.b.b.h.n.a_2)score).o();
                                    GoogleSignInHelper.easyLoaded = true;
                                }
                            }
                        });

            if(GoogleSignInHelper.moderateLoaded==false)
                ((e0)((c.b.b.b.i.j.i)f.b(activity, account)).i(activity.getString(GoogleSignInHelper.leaderboardIdFor(10)), 2, 0)).f(c.b.b.b.l.k.a,
                        new c.b.b.b.l.f() {
                            @Override
                            public void b(Object object)
                            {
                                Object score = ((c.b.b.b.h.b_2)object).a;
                                // Same rule for the moderate board: a null score or a non-zero
                                // local count leaves moderateLoaded false.
                                if (score != null && GoogleSignInHelper.solvedModerate == 0)
                                {
                                    GoogleSignInHelper.solvedModerate = ((c.b.b.b.h.n.a_2)score).o();
                                    GoogleSignInHelper.moderateLoaded = true;
                                }
                            }
                        });

            if(GoogleSignInHelper.difficultLoaded==false)
                ((e0)((c.b.b.b.i.j.i)f.b(activity, account)).i(activity.getString(GoogleSignInHelper.leaderboardIdFor(12)), 2, 0)).f(c.b.b.b.l.k.a,
                        new c.b.b.b.l.f() {
                            @Override
                            public void b(Object object)
                            {
                                Object score = ((c.b.b.b.h.b_2)object).a;
                                // Same rule for the difficult board.
                                if (score != null && GoogleSignInHelper.solvedDifficult == 0)
                                {
                                    GoogleSignInHelper.solvedDifficult = ((c.b.b.b.h.n.a_2)score).o();
                                    GoogleSignInHelper.difficultLoaded = true;
                                }
                            }
                        });
        }
    }

    public LoadBestScoresRunnable(Activity activity)
    {
        this.activity = activity;
    }
}
