/*
 * Opens the given url with an ACTION_VIEW intent from the stored activity; unlike the store
 * runnables, it sets no target package, so the system picks the viewer.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class OpenUrlRunnable implements Runnable
{
    public final String url;
    public final Activity activity;

    @Override
    public void run()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    public OpenUrlRunnable(String url, Activity activity)
    {
       this.url = url;
       this.activity = activity;
    }
}
