/*
 * Checks that starting the app through Play marks the GameManager started and shows the Menu
 * screen first.
 */
package fennenia.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameManager;
import game.render.type.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMenu() {
		new Play().start();
		assertTrue(GameManager.started);
		assertEquals(ScreenType.Menu, GameManager.currentScreen);
	}
}
