/*
 * Names each kind of dialog the menu code can open, one constant per dialog.
 */
package game.render.type;

/**
 * Which dialog MenuScreens.showDialog opens.
 */
public enum ButtonType {
    Settings, MpSettings, Exit, Create, Cancel, Disconnect, Leave, Language, Rematch, PreMP
}
