/*
 * Decides when to ask the player for an in-app review, launches the Play Core review flow, and
 * stores its counters in a small text file. Callers report events with registerEvent, poll
 * shouldRequestReview, and call requestReview when that returns true. requestReview then updates
 * the static counters and calls save. All state lives in static fields, so it is shared by the
 * whole process. Both requestReview and save read GameView.appContext, so a GameView must exist
 * before either is called.
 */
package app.gameservices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import c.b.b.b.i.i.vi;
import c.b.b.c.a.f.e_2;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import app.game.SaveManager;

import app.rating.render.GameView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;

public abstract class ReviewPrompter {
    public static int eventCount = 0;
    public static long lastPromptTime = 0;
    public static boolean pending = false;
    public static boolean reviewed = false;
    /**
     * tier counts the prompts already made and picks the threshold that shouldRequestReview
     * applies; it is saved together with eventCount and lastPromptTime.
     */
    public static int tier = 0;

    public static void registerEvent() {
        eventCount++;
        pending = true;
    }

    /**
     * The threshold depends on the tier: tier 0 needs at least 10 events, tier 1 at least 20, and
     * tier 2 or higher at least 40. Example: at tier 1, eventCount 20 passes the second check, but
     * 19 reaches the third check, where i <= 1 returns false.
     */
    public static boolean shouldRequestReview() {
        if (reviewed || !pending) {
            return false;
        }
        int i = tier;
        if (i == 0 && eventCount > 9) {
            return true;
        }
        if (i == 1 && eventCount > 19) {
            return true;
        }
        if (i <= 1 || eventCount <= 39) {
            return false;
        }
        return true;
    }

    /**
     * Casts GameView.appContext to Activity, so the GameView must have been built with an Activity
     * context. The review request and dialog run later on the UI thread, but the counter updates
     * at the end of this method run at once on the calling thread, before the flow starts and
     * whatever its outcome.
     */
    public static void requestReview() {
        final Activity activity = (Activity) GameView.appContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Below API 21 no dialog is shown, yet the counters are still reset, advanced and
                // saved.
                if (Build.VERSION.SDK_INT > 20) {
                    Context context = activity;
                    int dialogFlag = PlayCoreDialogWrapperActivity.d;
                    vi.C(context.getPackageManager(),
                            new ComponentName(context.getPackageName(),
                            "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1);
                    Context applicationContext = context.getApplicationContext();
                    Context managerContext = applicationContext != null ? applicationContext : context;
                    // Uses the application context when there is one and falls back to the
                    // activity otherwise.
                    final c.b.b.c.a.f.c_2 reviewManager = new c.b.b.c.a.f.c_2(new c.b.b.c.a.f.g(managerContext));
                    c.b.b.c.a.f.g service = reviewManager.a;
                    c.b.b.c.a.f.g.c_4.b(4, "requestInAppReview (%s)", new Object[]{service.b});
                    // Request the review info, then launch the review dialog once it arrives
                    c.b.b.c.a.h.n requestSource = new c.b.b.c.a.h.n<>();
                    service.a.a(new e_2(service, requestSource, requestSource));
                    c.b.b.c.a.h.r requestTask = requestSource.a;
                    // Runs when requestTask completes; the dialog is launched only when result.e()
                    // is true, using the ReviewInfo returned by result.d().
                    c.b.b.c.a.h.a_2 requestListener = new c.b.b.c.a.h.a_2<ReviewInfo>() {
                        @Override
                        public void a(c.b.b.c.a.h.r<ReviewInfo> result) {
                            if (result.e()) {
                                ReviewInfo info = result.d();
                                c.b.b.c.a.f.c_2 manager = reviewManager;
                                Activity flowActivity = activity;
                                // The wrapper activity receives the confirmation intent from the
                                // ReviewInfo, the decor view's current system UI visibility flags,
                                // and a result receiver tied to flowSource.
                                Intent intent = new Intent(flowActivity, PlayCoreDialogWrapperActivity.class);
                                intent.putExtra("confirmation_intent", info.a());
                                intent.putExtra("window_flags",
                                        flowActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                                c.b.b.c.a.h.n flowSource = new c.b.b.c.a.h.n<>();
                                intent.putExtra("result_receiver", new c.b.b.c.a.f.b_2(manager.b, flowSource));
                                flowActivity.startActivity(intent);
                                c.b.b.c.a.h.r flowTask = flowSource.a;
                                ReviewFlowListener flowListener = new ReviewFlowListener(this);
                                Executor flowExecutor = c.b.b.c.a.h.e_2.a;
                                flowTask.b.a(new c.b.b.c.a.h.g<>(flowExecutor, flowListener));
                                flowTask.c();
                            }
                        }
                    };
                    Executor requestExecutor = c.b.b.c.a.h.e_2.a;
                    requestTask.b.a(new c.b.b.c.a.h.g<>(requestExecutor, requestListener));
                    requestTask.c();
                }
            }
        });
        // Runs right after posting, not after the flow. tier advances so the next prompt needs a
        // higher count, and reviewed stays true, so shouldRequestReview returns false until
        // something clears it.
        eventCount = 0;
        reviewed = true;
        tier++;
        save();
    }

    /**
     * Does nothing while SaveManager.saveInProgress is set. Writes one line of four
     * space-separated values: the constant 2, tier, eventCount and lastPromptTime. From a fresh
     * state, the first prompt produces "2 1 0 0".
     */
    public static void save() {
        if (!SaveManager.saveInProgress) {
            String path = GameView.appContext.getFilesDir() + "/ratings";
            String newPathStr = c.a.a.a.a_2.t(path, "New");
            String oldPathStr = c.a.a.a.a_2.t(path, "Old");
            File file = new File(path);
            File newFile = new File(newPathStr);
            File oldFile = new File(oldPathStr);
            try {
                // Write to the new file first, then swap it in place of the current one
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(newFile));
                bufferedWriter.write("" + 2 + " " + "" + tier + " " + "" + eventCount + " " + "" + lastPromptTime);
                bufferedWriter.close();
                // Swap order: move the current file to the Old path (skipped when there is no
                // current file), move New into its place, and only then delete Old. If the first
                // rename fails, New is left on disk and the current file is untouched; if the
                // second fails, the previous data stays at the Old path.
                if (!file.exists() || file.renameTo(oldFile)) {
                    if (newFile.renameTo(file)) {
                        oldFile.delete();
                    }
                }
            } catch (IOException e) {
                // A write failure is only printed; the counters in memory keep their values.
                e.printStackTrace();
            }
        }
    }
}
