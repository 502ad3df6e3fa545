/*
 * Shows message as a long toast on the stored activity, except when the device runs API level
 * N_MR1, where it shows nothing.
 */
package app.gameservices;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

public final class ToastRunnable implements Runnable
{
    public final Activity activity;
    public final String message;

    @Override
    public void run()
    {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public ToastRunnable(Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }
}
