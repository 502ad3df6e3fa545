/*
 * Runs the game inside one Android activity. onCreate builds a layout holding the GameView with
 * the sign-in helper's host view on top, and stores the vibrator, audio manager and a reusable
 * toast in static fields so the static helpers at the end work from anywhere. onPause saves
 * settings and the current game, and for an unsolved multiplayer match raises
 * Settings.abandonCount. onResume lowers it again, so the count stays raised only if the activity
 * never resumes. onResume also starts a silent Google sign-in whose result reaches a
 * SignInCompleteListener, while back presses and sign-in activity results move
 * GameManager.currentScreen between screens.
 */
package fennenia.wordsearch;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.b.b.b.b.a.a_2;
import c.b.b.b.b.a.e.d.h;
import c.b.b.b.b.a.e.d.i;
import c.b.b.b.d.l.n.l;
import c.b.b.b.d.n.z;
import c.b.d.r.c0.c0;
import c.b.d.r.c0.d0;
import c.b.d.r.c0.e0;
import c.b.d.r.c0.s;
import c.b.d.r.j;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.gameservices.AdManager;
import app.gameservices.GoogleSignInHelper;
import app.gameservices.ReviewPrompter;
import app.gameservices.SignInCompleteListener;
import app.rating.render.GameView;
import game.render.type.ButtonType;
import game.render.type.PlayerState;
import game.render.type.ScreenType;
import app.game.GameBoard;
import app.game.GameBoard2;
import app.game.GameController;
import app.game.GameManager;
import app.game.MenuScreens;
import app.game.SaveManager;
import app.game.Settings;
import snake.ui.ConnectingScreen;
import app.game.ui.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MainActivity extends Activity {
	/**
	 * Static and set in onCreate; vibrate and playClickSound skip their work while it is still
	 * null.
	 */
	public static Vibrator vibrator;
	public static AudioManager audioManager;
	public GoogleSignInHelper signInManager;
	public GameView gameView;
	/**
	 * Created once in onCreate; showToast only changes its text and shows it again.
	 */
	public static Toast toast;

	@Override
	public void onPause() {
		// Nothing is saved until the game has started; the static flag is cleared in onCreate and
		// onDestroy.
		if (GameManager.started) {
			// A pause caused by an interstitial ad leaves the match and abandon count alone;
			// onResume tests the same flag before clearing it, so the two sides stay paired.
			if (!AdManager.interstitialShown) {
				// With a live match reference, a c0 task is queued on the database connection;
				// onResume queues d0 on the same connection under the same conditions.
				if (GameController.matchRef != null) {
					j database = j.b();
					database.a();
					s connection = database.c_4;
					e0 manager = e0.b;
					connection.s(new c0(connection));
				}

				if (GameManager.currentScreen == ScreenType.Multiplayer && !GameBoard2.puzzleSolved && GameController.playerState != PlayerState.Left)
					Settings.abandonCount++; // Undone in onResume
			}

			// Saved on every pause once started, so the raised abandonCount is persisted too.
			Settings.save();

			// Only the single-player Game screen writes its board here.
			if (GameManager.currentScreen == ScreenType.Game)
				SaveManager.saveAll(false);
		}

		gameView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		gameView.onResume();

		// Silent sign-in, reusing the saved sign-in while it is still valid
		GoogleSignInOptions defaults = GoogleSignInOptions.r;
		new HashSet<>();
		new HashMap<>();
		if (defaults == null)
			throw new NullPointerException("null reference");

		HashSet<Scope> scopes = new HashSet<>(defaults.d);
		boolean defaultFlag = defaults.f;
		String defaultClientId = defaults.i;
		Account defaultAccount = defaults.e;
		String domain = defaults.j;
		Map<Integer, c.b.b.b.b.a.e.d.a_2> extensions = GoogleSignInOptions.S0(defaults.k);
		String sessionId = defaults.l;
		String clientId = signInManager.activity.getString(R.string.default_web_client_id);
		c.b.b.b.c.a_2.i(clientId);
		// Throws if the defaults already name a different client id; a null default is accepted.
		c.b.b.b.c.a_2.c(defaultClientId == null || defaultClientId.equals(clientId), "two different server client ids provided");

		// When scope p is present, scope o is removed, so the two are never requested together.
		if (scopes.contains(GoogleSignInOptions.p)) {
			Scope scope = GoogleSignInOptions.o;
			if (scopes.contains(scope))
				scopes.remove(scope);
		}

		// With defaultFlag true and no account, n is added even to an empty scope set; with an
		// account and no scopes, nothing is added.
		if (defaultFlag && (defaultAccount == null || !scopes.isEmpty()))
			scopes.add(GoogleSignInOptions.n);

		GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), defaultAccount, defaultFlag, true, false, clientId, domain,
				extensions, sessionId);
		c.b.b.b.b.a.e.b_2 client = b.d.a.a_2.h(signInManager.activity, options);
		c.b.b.b.d.l.d_2 apiClient = client.g_3;
		Context context = client.a;
		GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.c_4;
		// Read before the saved-result check, but it only decides the outcome when no saved result
		// qualifies.
		boolean unavailable = client.h() == 3;
		c.b.b.b.b.a.e.d.j.a.a("silentSignIn()");
		c.b.b.b.b.a.e.d.j.a.a("getEligibleSavedSignInResult()");
		if (clientOptions == null)
			throw new NullPointerException("null reference");

		c.b.b.b.b.a.e.d.q optionsStorage = c.b.b.b.b.a.e.d.q.b(context);
		GoogleSignInOptions savedOptions;
		synchronized (optionsStorage) {
			savedOptions = optionsStorage.c_4;
		}

		c.b.b.b.b.a.e.c_2 savedResult = null;
		// A saved sign-in counts only if its options cover the request: the same account (two
		// nulls match), g not set, a matching client id whenever f is requested, and saved scopes
		// forming a superset of the requested ones.
		if (savedOptions != null) {
			Account savedAccount = savedOptions.e;
			Account requestedAccount = clientOptions.e;
			if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.g
					&& (!clientOptions.f || savedOptions.f && c.b.b.b.c.a_2.F(clientOptions.i, savedOptions.i))
					&& new HashSet<>(savedOptions.Q0()).containsAll(new HashSet<>(clientOptions.Q0()))) {
				c.b.b.b.b.a.e.d.q accountStorage = c.b.b.b.b.a.e.d.q.b(context);
				GoogleSignInAccount savedSignIn;
				synchronized (accountStorage) {
					savedSignIn = accountStorage.b;
				}

				// Only reused if it expires in more than five minutes
				if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.j - 300L)
					savedResult = new c.b.b.b.b.a.e.c_2(savedSignIn, Status.h);
			}
		}

		l pendingResult;
		// All three outcomes are wrapped in the same pending-result type so the code below handles
		// them alike: a completed saved result, a completed failure status, or an asynchronous
		// silent sign-in call.
		if (savedResult != null) {
			c.b.b.b.b.a.e.d.j.a.a("Eligible saved sign in result found");
			c.b.b.b.c.a_2.m(savedResult, "Result must not be null");
			BasePendingResult result = new c.b.b.b.d.l.h<>(apiClient);
			result.g(savedResult);
			pendingResult = new l<>(result);
		} else if (unavailable) {
			c.b.b.b.b.a.e.c_2 failedResult = new c.b.b.b.b.a.e.c_2(null, new Status(4, null));
			c.b.b.b.c.a_2.m(failedResult, "Result must not be null");
			BasePendingResult result = new c.b.b.b.d.l.h<>(apiClient);
			result.g(failedResult);
			pendingResult = new l<>(result);
		} else {
			c.b.b.b.b.a.e.d.j.a.a("trySilentSignIn()");
			c.b.b.b.d.l.n.d_2 call = apiClient.a(new i(apiClient, context, clientOptions));
			pendingResult = new l<>(call);
		}

		c.b.b.b.b.a.e.b_2.b_3 resultMapper = c.b.b.b.b.a.e.b_2.j_2;
		c.b.b.b.d.n.o.b_2 statusMapper = c.b.b.b.d.n.o.a;
		c.b.b.b.l.j taskSource = new c.b.b.b.l.j<>();
		// z forwards the pending result into taskSource, whose task then delivers the client to
		// SignInCompleteListener through the helper's activity.
		pendingResult.c(new z(pendingResult, taskSource, resultMapper, statusMapper));
		taskSource.a.b(signInManager.activity, new SignInCompleteListener(signInManager, client));

        // Mirrors onPause exactly, so a normal pause and resume leave abandonCount unchanged.
        if (!AdManager.interstitialShown) {
            if (GameController.matchRef != null) {
                j database = j.b();
                database.a();
                s connection = database.c_4;
                e0 manager = e0.b;
                connection.s(new d0(connection));
            }

            if (GameManager.currentScreen == ScreenType.Multiplayer && !GameBoard2.puzzleSolved && GameController.playerState != PlayerState.Left)
                Settings.abandonCount--; // Undoes the count from onPause
        }

		// Cleared last, so the next ordinary pause is counted again.
		AdManager.interstitialShown = false;
	}

	@Override
	public void onDestroy() {
		GameManager.started = false;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameManager.started = false;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		gameView = new GameView(this);
		toast = Toast.makeText(GameView.appContext, "Hi", Toast.LENGTH_SHORT);
		// Only its constructor's side effects are used; the instance is not kept.
		new AdManager(this);
		signInManager = new GoogleSignInHelper(this);

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		// Added after gameView, so RelativeLayout draws it above the game.
		layout.addView(GoogleSignInHelper.hostView);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		// Before the game starts, back behaves as default and can close the activity.
		if (!GameManager.started) {
			super.onBackPressed();
			return;
		}

		ScreenType screen = GameManager.currentScreen;

		// While connecting, back is ignored until the attempt fails; then it leaves the game, or
		// on Rooms only resets state, and falls through to the Menu.
		if (ConnectingScreen.started) {
			if (!ConnectingScreen.failed)
				return;

			ConnectingScreen.started = false;

			if (screen != ScreenType.Rooms)
				GameController.leaveGame();
			else
				GameController.resetState();
		} else {
			// An open dialog takes the press and nothing else changes.
			if (MenuScreens.dialogDirty) {
				MenuScreens.onDialogAction();
				return;
			}

			if (screen == ScreenType.Menu) {
				MenuScreens.showDialog(ButtonType.Exit);
				return;
			} else if (GameManager.currentScreen == ScreenType.Game) {
				// The game is saved before switching to Menu; a review prompt comes only after a
				// bonus round when the prompter agrees, otherwise an interstitial.
				SaveManager.saveAll(false);
				GameManager.currentScreen = ScreenType.Menu;

				if (GameBoard.bonusRound && ReviewPrompter.shouldRequestReview())
					ReviewPrompter.requestReview();
				else
					AdManager.showInterstitial();
				return;
			} else if (GameManager.currentScreen == ScreenType.Multiplayer) {
					// A solved match is left at once; an unsolved one asks through the Leave
					// dialog and keeps the screen.
					if (GameBoard2.puzzleSolved) {
						GameController.leaveGame();
						GameManager.currentScreen = ScreenType.Menu;

						if (ReviewPrompter.shouldRequestReview())
							ReviewPrompter.requestReview();
						else
							AdManager.showInterstitial();
						return;
					} else {
						MenuScreens.showDialog(ButtonType.Leave);
						return;
					}
			}

			else if (screen == ScreenType.Rooms)
				GameController.resetState();
		}

		// Reached from the connecting case, from Rooms and from any other screen.
		GameManager.currentScreen = ScreenType.Menu;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success, 9011 signs into Firebase and connects the account; failure only shows a
        // toast.
        if (requestCode == 9011) {
            c.b.b.b.b.a.e.c_2 result = ((h) a_2.f).a(data);
            if (result.c.Q0()) {
                GoogleSignInAccount account = result.d;
                GoogleSignInHelper.signInFirebase(account);
                signInManager.connectAccount(account);
            } else
                showToast(Strings.signInFailed);
        } else if (requestCode == 9012) {
            // On success, 9012 also marks the game loaded and opens the listener before signing
            // in; failure returns to Menu as well.
            c.b.b.b.b.a.e.c_2 result = ((h) a_2.f).a(data);
            if (result.c.Q0()) {
                GameController.isLoaded = true;
                GoogleSignInHelper.listener.open();
                GoogleSignInAccount account = result.d;
                GoogleSignInHelper.signInFirebase(account);
                signInManager.connectAccount(account);
                return;
            }

            GameManager.currentScreen = ScreenType.Menu;
            showToast(Strings.signInFailed);
            return;
        } else if (requestCode != 9014 && requestCode != 9013)
            return;

        GameManager.currentScreen = ScreenType.Menu;
    }

	public static void showToast(final String text) {
		((Activity)GameView.appContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On API level 25, the text is dropped and no toast appears.
				if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
					toast.setText(text);
					toast.show();
				}
			}
		});
	}

	public static void setTitleText(final String text) {
		final Activity activity = (Activity) GameView.appContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setTitle(text);
			}
		});
	}

	public static void playClickSound() {
		// The click sound follows musicEnabled, while vibrate follows soundEnabled.
		if (audioManager != null && Settings.musicEnabled)
			audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	public static void vibrate(int milliseconds) {
		if (Settings.soundEnabled && vibrator != null) {
			// API 26 and later use a one-shot VibrationEffect at default amplitude; older versions
			// use the deprecated duration overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
			else
				vibrator.vibrate(milliseconds);
		}
	}
}
