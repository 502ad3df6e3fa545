/*
 * Completion listener that casts the delivered object to an Intent and starts it from the stored
 * activity with request code 9014; SilentSignInRunnable registers it.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Intent;

import c.b.b.b.l.f;

public final class LeaderboardIntentListener implements f
{
    public final Activity activity;

    @Override
    public void b(Object object)
    {
        Intent intent = (Intent)object;
        activity.startActivityForResult(intent, 9014);
    }

    public LeaderboardIntentListener(Activity activity)
    {
        this.activity = activity;
    }
}
