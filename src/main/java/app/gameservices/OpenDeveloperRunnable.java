/*
 * Opens the Play Store developer page for developerId, preferring the Play Store app over any
 * other handler of the link.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import fennenia.wordsearch.MainActivity;

public final class OpenDeveloperRunnable implements Runnable
{
    public final String developerId;
    public final Activity activity;

    @Override
    public void run()
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // appendQueryParameter encodes the id, so characters in it cannot break the query string.
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer").buildUpon()
                .appendQueryParameter("id", developerId)
                .build());

        Activity activity = this.activity;
        Vibrator vibrator = MainActivity.vibrator;
        // open in the Play Store app when it is installed
        if (activity.getPackageManager().getLaunchIntentForPackage("com.android.vending") != null)
        {
            intent.setPackage("com.android.vending");
        }

        this.activity.startActivity(intent);
    }

    public OpenDeveloperRunnable(String developerId, Activity activity)
    {
        this.developerId = developerId;
        this.activity = activity;
    }
}
