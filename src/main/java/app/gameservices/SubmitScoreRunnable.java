/*
 * Counts one more solved puzzle for the given difficulty and submits the new total to that
 * difficulty's leaderboard.
 */
package app.gameservices;

import android.app.Activity;

import c.b.b.b.h.f;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SubmitScoreRunnable implements Runnable
{
    public final Activity activity;
    public final int difficulty;

    @Override
    public void run()
    {
        // With no account, nothing is counted, so the local totals change only during signed-in
        // play.
        GoogleSignInAccount account= b.d.a.a_2.k(activity);
        if(account!=null)
        {
            long solved;
            // The count is incremented first and then read, so the submitted value includes this
            // puzzle: with difficulty 10 and solvedModerate 4, the count becomes 5 and 5 is sent.
            // Any value other than 10 or 12 counts as easy, as in leaderboardIdFor.
            if(difficulty== 12)
                GoogleSignInHelper.solvedDifficult++;
            else if(difficulty== 10)
                GoogleSignInHelper.solvedModerate++;
            else
                GoogleSignInHelper.solvedEasy++;

            if(difficulty== 12)
                solved= GoogleSignInHelper.solvedDifficult;
            else if(difficulty== 10)
                solved= GoogleSignInHelper.solvedModerate;
            else
                solved= GoogleSignInHelper.solvedEasy;

            ((c.b.b.b.i.j.i)f.b(activity, account)).h(new c.b.b.b.i.j.k(activity.getString(GoogleSignInHelper.leaderboardIdFor(difficulty)), solved));
        }
    }

    public SubmitScoreRunnable(Activity activity, int difficulty)
    {
        this.activity = activity;
        this.difficulty = difficulty;
    }
}
