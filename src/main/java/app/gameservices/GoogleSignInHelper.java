/*
 * Holds the static sign-in and leaderboard state and starts each step of the sign-in flow.
 * startSignIn builds Google sign-in options from the defaults plus the web client id and launches
 * the sign-in activity. SignInCompleteListener then passes the account to signInFirebase, which
 * fills GameController's room and player keys, and to connectAccount, which binds the games client
 * to hostView and loads the three solved counts through LoadBestScoresRunnable.
 * SubmitScoreRunnable and unlockAchievement report progress for the signed-in account, and
 * resetStats returns the shared state to its starting values.
 */
package app.gameservices;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import c.b.b.b.i.i.vi;
import c.b.b.b.i.j.e_2;
import c.b.b.b.i.j.m0;
import c.b.b.b.i.j.n0;
import c.b.d.o.z;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;

import app.game.GameController;
import app.game.MultiplayerMenu;
import app.rating.render.GameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import fennenia.wordsearch.MainActivity;
import fennenia.wordsearch.R;

public class GoogleSignInHelper
{
    /**
     * Set by LoadBestScoresRunnable once a remote count is stored; while a flag is false, that
     * runnable asks its leaderboard again.
     */
    public static boolean easyLoaded;
    public static boolean moderateLoaded;
    public static boolean difficultLoaded;

    public Activity activity;
    /**
     * Created in the constructor and passed to the games client in connectAccount; because it is
     * static, the most recently constructed helper's view is the one used.
     */
    public static View hostView;
    /**
     * Set only when startSignIn receives a non-null menu; a null menu leaves any earlier value in
     * place.
     */
    public static MultiplayerMenu listener;
    /**
     * Assigned only in the constructor; signInFirebase and AuthCompleteListener dereference it, so
     * a helper must be constructed before either runs.
     */
    public static FirebaseAuth firebaseAuth;

    /**
     * Per-difficulty solved counts: SubmitScoreRunnable increments and submits them, and
     * LoadBestScoresRunnable overwrites one from its leaderboard only while it is still zero.
     */
    public static long solvedEasy;
    public static long solvedModerate;
    public static long solvedDifficult;

    public static void signInFirebase(GoogleSignInAccount account)
    {
        Activity activity=(Activity)GameView.appContext;

        // The credential is built from account.i and passed to firebaseAuth.c; the listener is
        // registered through b together with the app-context activity.
        z credential = new z(account.i);
        firebaseAuth.c(credential).b(activity, new c.b.b.b.l.d_2<Object>()
        {
            @Override
            public void a(c.b.b.b.l.i<Object> task)
            {
                if(task.n())
                {
                    // The current Firebase user supplies both keys, and isReady is raised only
                    // after both are written.
                    c.b.d.o.p user=GoogleSignInHelper.firebaseAuth.f;
                    GameController.roomKey=user.T0();
                    GameController.playerId=user.k0();
                    GameController.isReady=true;
                }
                else
                {
                    MainActivity.showToast("Authentication failed.");
                }
                // Cleared on success and on failure.
                GameController.isLoaded=false;
            }
        });
    }

    public static void startSignIn(MultiplayerMenu parentMenu)
    {
        Activity activity=(Activity)GameView.appContext;

        // copy the default options and add the web client id
        GoogleSignInOptions signInOptions=GoogleSignInOptions.r;
        new HashSet<>();
        new HashMap<>();
        // A missing default options object stops sign-in with a NullPointerException before any
        // activity is started.
        if(signInOptions==null)
            throw new NullPointerException("null reference");
        // The default scopes are copied into a new set, so the removals and additions below leave
        // GoogleSignInOptions.r unchanged.
        Set<Scope> scopes=new HashSet<>(signInOptions.d);
        boolean idTokenRequested=signInOptions.f;
        String serverClientId=signInOptions.i;
        Account account=signInOptions.e;
        String hostedDomain=signInOptions.j;
        Map<Integer, c.b.b.b.b.a.e.d.a_2> extensions=GoogleSignInOptions.S0(signInOptions.k);
        String logSessionId=signInOptions.l;
        String webClientId=activity.getString(R.string.default_web_client_id);
        c.b.b.b.c.a_2.i(webClientId);
        // The check receives false when the defaults already carry a server client id that differs
        // from the resource value.
        c.b.b.b.c.a_2.c(serverClientId==null || serverClientId.equals(webClientId), "two different server client ids provided");
        // Scope o is dropped only when p is also present; n is added when an id token is requested
        // and either no account is set or any scope remains.
        if(scopes.contains(GoogleSignInOptions.p))
        {
            Scope scope=GoogleSignInOptions.o;
            if(scopes.contains(scope))
                scopes.remove(scope);
        }
        if(idTokenRequested && (account==null || !scopes.isEmpty()))
            scopes.add(GoogleSignInOptions.n);
        c.b.b.b.b.a.e.b_2 client=b.d.a.a_2.h(activity, new GoogleSignInOptions(
                3,
                new ArrayList<>(scopes),
                account,
                idTokenRequested,
                true,
                false,
                webClientId,
                hostedDomain,
                extensions,
                logSessionId));

        // pick the sign-in intent matching the available implementation
        Context context=client.a;
        Intent intent;
        // client.h() is one-based, so it is shifted by one to index the table: table value 1 gives
        // the fallback intent with the APPAUTH action, 2 gives the plain intent, and any other
        // value gives the NO_IMPL action.
        switch(c.b.b.b.b.a.e.i.a[client.h()-1])
        {
            case 1:
            {
                GoogleSignInOptions options=(GoogleSignInOptions)client.c_4;
                c.b.b.b.b.a.e.d.j.a.a("getFallbackSignInIntent()");
                intent=c.b.b.b.b.a.e.d.j.a(context, options);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            }
            case 2:
                intent=c.b.b.b.b.a.e.d.j.a(context, (GoogleSignInOptions)client.c_4);
                break;
            default:
            {
                GoogleSignInOptions options=(GoogleSignInOptions)client.c_4;
                c.b.b.b.b.a.e.d.j.a.a("getNoImplementationSignInIntent()");
                intent=c.b.b.b.b.a.e.d.j.a(context, options);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
            }
        }

        // The request code comes back in the activity's result callback: 9011 for a plain sign-in,
        // 9012 when a menu waits on the result.
        int requestType=9011;
        if(parentMenu!=null)
        {
            listener=parentMenu;
            requestType=9012;
        }
        activity.startActivityForResult(intent, requestType);
    }

    public final void connectAccount(GoogleSignInAccount account)
    {
        c.b.b.b.d.l.a_2.g<c.b.b.b.h.m.l> gamesApi=c.b.b.b.h.f.a;
        // A null account fails this check with the given message before any client is made.
        c.b.b.b.c.a_2.m(account, "GoogleSignInAccount must not be null");
        c.b.b.b.i.j.b_2 gamesClient=new c.b.b.b.i.j.d_2(activity, c.b.b.b.h.f.c(account));
        gamesClient.h(new e_2(hostView));

        // The score load runs on the UI thread of GameView.appContext, not on the helper's own
        // activity field.
        Activity mainActivity=(Activity)GameView.appContext;
        mainActivity.runOnUiThread(new LoadBestScoresRunnable(mainActivity));
    }

    public GoogleSignInHelper(Activity activity)
    {
        this.activity = activity;
        firebaseAuth=FirebaseAuth.getInstance();
        hostView = new View(activity);
        // Full width and wrapped height; the view is only sized here, not added to any layout.
        RelativeLayout.LayoutParams mPopupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        hostView.setLayoutParams(mPopupParams);
    }

    /**
     * 12 maps to the difficult board and 10 to the moderate board; any other value, such as the 8
     * that LoadBestScoresRunnable passes, maps to the easy board.
     */
    public static int leaderboardIdFor(int difficulty)
    {
        return difficulty==12 ? R.string.leaderboard_puzzles_solved_difficult : (difficulty== 10 ? R.string.leaderboard_puzzles_solved_moderate : R.string.leaderboard_puzzles_solved_easy);
    }

    public static boolean isSignedIn()
    {
        // Signed in means b.d.a.a_2.k returns an account for the app-context activity; the other
        // runnables use the same call to fetch that account.
        return b.d.a.a_2.k((Activity)GameView.appContext)!=null;
    }

    /**
     * Zero counts with false flags make the next LoadBestScoresRunnable re-read all three boards.
     */
    public final void resetStats()
    {
        GameController.roomKey=null;
        GameController.playerId=null;
        solvedEasy=0;
        solvedModerate=0;
        solvedDifficult=0;
        easyLoaded=false;
        moderateLoaded=false;
        difficultLoaded=false;
    }

    public static void unlockAchievement(int achievementIndex)
    {
        Activity activity=(Activity)GameView.appContext;
        GoogleSignInAccount account= b.d.a.a_2.k(activity);
        if(account!=null)
        {
            int achievementId;
            // Indices 0 to 7 pick a specific achievement; every other value, including negative
            // ones, falls through to the 1000-completed one.
            achievementId=achievementIndex==0 ? R.string.achievement_welcome :
                          achievementIndex==1 ? R.string.achievement_good_start :
                          achievementIndex==2 ? R.string.achievement_help :
                          achievementIndex==3 ? R.string.achievement_super_fast :
                          achievementIndex==4 ? R.string.achievement_challenge_accepted :
                          achievementIndex==5 ? R.string.achievement_many_words :
                          achievementIndex==6 ? R.string.achievement_way_to_go_10_completed :
                          achievementIndex==7 ? R.string.achievement_way_to_go_100_completed :
                          R.string.achievement_way_to_go_1000_completed;
            final int finalAchievementId = achievementId;

            activity.runOnUiThread(new Runnable()
            {
                // Indices 0 to 4 use m0, and 5 and up use n0 with an extra argument of 1; a
                // negative index takes the m0 branch with the 1000-completed id.
                @Override
                public void run()
                {
                    // the first achievements unlock at once, the rest are incremental
                    if(achievementIndex<5)
                        ((c.b.b.b.i.j.n)c.b.b.b.h.f.a(activity, account))
                                .e(1, vi.K0(new m0(activity.getString(finalAchievementId))));
                    else
                        ((c.b.b.b.i.j.n)c.b.b.b.h.f.a(activity, account))
                                .e(1, vi.K0(new n0(activity.getString(finalAchievementId), 1)));
                }});
        }
    }
}
