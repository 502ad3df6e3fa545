/*
 * Marks the active screen, as held in GameManager.currentScreen.
 */
package game.render.type;

/**
 * The screen that takes input and is drawn; AdShow is set while an ad covers the game.
 */
public enum ScreenType {
    Menu, Game, Multiplayer, PreGame, Stats, Rooms, AdShow
}
