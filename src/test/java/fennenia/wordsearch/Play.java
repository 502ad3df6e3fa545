/*
 * Everything done to the device is followed by frames, so the looper tasks a touch or call posted
 * get to run and the renderer draws before anything is checked. start fills the controller,
 * activity, renderer and screen size that every other method uses, so it must be called first. The
 * play test reads its script from the play system property and prints the state after each step.
 */
package fennenia.wordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.game.GameManager;
import app.game.MenuScreens;
import app.rating.render.GameRenderer;
import app.rating.render.Hitbox;
import snake.ui.Board;

/**
 * The start: plays the device for MainActivity under Robolectric. It builds the activity, calls the
 * view's renderer once a frame with the clock advanced 16 ms, turns a short script of taps, drags
 * and back presses (screen pixels) into MotionEvents, answers activities started for a result and
 * prints the current screen after each step. Run it with
 * mvn -q test -Dtest=Play -Dplay="tap 540 1400; frames 20; back"
 * Tests reuse its device part.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * The account name given to sign-in pickers; tests compare GameController.playerId with it.
	 */
	public static final String ACCOUNT = "player@example.com";

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public GameRenderer renderer;
	public int width, height;
	/**
	 * The toast text at the previous print, so print reports a toast only when it has changed.
	 */
	private String lastToast;

	@Test
	public void play() {
		start();
		print("start");
		// Steps are split on semicolons; blank ones, such as those from a trailing semicolon or an
		// unset property, are skipped.
		for (String step : System.getProperty("play", "").split(";")) {
			if (!step.isBlank()) {
				run(step.trim());
				print(step.trim());
			}
		}
	}

	/** Builds MainActivity, creates the GL surface and draws the first frame. */
	public Play start() {
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		activity = controller.get();
		// The renderer is a private field of the view read by reflection, and frames drives it
		// directly.
		renderer = (GameRenderer) ReflectionHelpers.getField(activity.gameView, "mRenderer");
		width = activity.gameView.screenWidth;
		height = activity.gameView.screenHeight;
		// The surface callbacks are called by hand with null GL arguments, in created-then-changed
		// order, before the first draw.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		frames(1);
		return this;
	}

	public void run(String step) {
		// The words are split on whitespace, so "drag 100 200 300 400" goes from (100, 200) to
		// (300, 400); a missing or malformed number throws.
		String[] w = step.split("\\s+");
		switch (w[0]) {
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "frames": frames(Integer.parseInt(w[1])); break;
			case "back": back(); break;
			case "pause": controller.pause(); break;
			// resume draws one frame so that the printed state reflects it.
			case "resume": controller.resume(); frames(1); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** Advances the clock one frame through the main looper, then draws, n times. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Idling the main looper for 16 ms runs posted tasks and any delayed ones now due, so
			// n frames move the clock n × 16 ms; activities started during the draw are answered
			// in the same frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			renderer.onDrawFrame(null);
			answerActivities();
		}
	}

	public void touch(int action, float x, float y) {
		// The down time and the event time are both now; the event goes straight to the view's
		// onTouchEvent and is recycled afterwards.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.gameView.onTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		// Two frames pass between down and up, so the game sees the press before the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Taps the centre of a widget, given in world units (x to plus or minus the aspect ratio, y up). */
	public void tap(Hitbox box) {
		tap(pixelX(box.centerX), pixelY(box.centerY));
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 10; i++) {
			// Ten MOVE steps along the straight line, one frame each; from x 100 to 300 they land
			// at 120, 140, and so on up to 300.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	public float pixelX(float worldX) {
		// With width 1080 and height 1920, world x 0 gives 540 and world x 0.5 gives (960 + 1080)
		// / 2 = 1020.
		return (worldX * height + width) / 2;
	}

	public float pixelY(float worldY) {
		// World y 1 maps to pixel 0 at the top, 0 to height / 2 and -1 to height, because screen y
		// grows downward.
		return (height - worldY * height) / 2;
	}

	public void back() {
		activity.onBackPressed();
		frames(2);
	}

	/** Every activity the game started, in order; a plain start has request code -1. */
	public final List<ShadowActivity.IntentForResult> launched = new ArrayList<>();

	/** Sign-in pickers get the account; the other screens started for a result a plain OK. */
	public void answerActivities() {
		ShadowActivity shadow = shadowOf((Activity) activity);
		ShadowActivity.IntentForResult started;
		// The loop empties the queue of starts recorded since the last call, so none is recorded
		// or answered twice.
		while ((started = shadow.getNextStartedActivityForResult()) != null) {
			launched.add(started);
			System.out.println("  started " + started.intent + " for " + started.requestCode);
			// Starts with a negative request code are recorded but get no result.
			if (started.requestCode < 0)
				continue;
			Intent data = new Intent();
			// Request codes 9011 and 9012 get the account name as an extra; every other start gets
			// RESULT_OK with an empty intent.
			if (started.requestCode == 9011 || started.requestCode == 9012)
				data.putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT);
			shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
		}
	}

	/** The name of the open dialog, as MenuScreens holds it. */
	public static String dialogName() {
		if (!MenuScreens.dialogDirty)
			return "-";
		// Finds the public Board field that holds the same object as currentDialog, which is
		// skipped because it would always match; "?" means the open dialog is in no other named
		// field.
		for (Field field : MenuScreens.class.getFields())
			try {
				if (field.getType() == Board.class && !field.getName().equals("currentDialog") && field.get(null) == MenuScreens.currentDialog)
					return field.getName();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		return "?";
	}

	public void print(String step) {
		String toast = ShadowToast.getTextOfLatestToast();
		System.out.println("[" + step + "] screen=" + GameManager.currentScreen + " dialog=" + dialogName() + " points="
				+ GameManager.progress + (toast != null && !toast.equals(lastToast) ? " toast=\"" + toast + "\"" : ""));
		lastToast = toast;
	}
}
