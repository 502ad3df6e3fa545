/*
 * Task listener like the one in GoogleSignInHelper.signInFirebase, but it leaves playerId
 * untouched: success copies roomKey and sets isReady, failure shows a toast, and isLoaded is
 * always cleared.
 */
package app.gameservices;

import app.game.GameController;

import fennenia.wordsearch.MainActivity;

public final class AuthCompleteListener implements c.b.b.b.l.d_2<Object>
{
    @Override
    public void a(c.b.b.b.l.i<Object> task)
    {
        if(task.n())
        {
            GameController.roomKey=GoogleSignInHelper.firebaseAuth.f.T0();
            GameController.isReady=true;
        }
        else
        {
            MainActivity.showToast("Authentication failed.");
        }
        GameController.isLoaded=false;
    }
}
