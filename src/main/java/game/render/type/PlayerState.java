/*
 * Tracks one match participant's status, from playing to leaving or answering a rematch.
 */
package game.render.type;

/**
 * A player's state in a match. GameController.playerState holds the opponent's state and
 * opponentState the local player's.
 */
public enum PlayerState {
    Playing, Left, AskedRematch, RefusedRematch
}
