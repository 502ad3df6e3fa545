/*
 * Opens the Play Store details page for appId, and sends it to the Play Store app when that app is
 * present.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import fennenia.wordsearch.MainActivity;

public final class OpenStoreRunnable implements Runnable
{
    public final String appId;
    public final Activity activity;

    @Override
    public void run()
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The id is added as an encoded id query parameter on the details page address.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                .appendQueryParameter("id", appId)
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

    public OpenStoreRunnable(String appId, Activity activity)
    {
        this.appId = appId;
        this.activity = activity;
    }
}
