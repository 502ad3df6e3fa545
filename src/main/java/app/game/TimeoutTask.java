package app.game;

import java.util.TimerTask;

import snake.ui.ConnectingScreen;
import app.game.ui.Strings;
import fennenia.wordsearch.MainActivity;

// Gives up on the room if the match has not started in time
public final class TimeoutTask extends TimerTask
{
	/**
	 * Does nothing once beginRound has set multiplayerStarted; otherwise it drops the map data
	 * listener and deletes the room.
	 */
	public void run()
	{
		if(!GameController.multiplayerStarted) {
			ConnectingScreen.started = false;
			GameController.gameRef.f(GameController.currentRoomId).f("MapData").e(GameController.mapDataListener);
			GameController.removeRoom(GameController.currentRoomId);
			MainActivity.showToast(Strings.timeoutMessage);
		}
	}
}
