/*
 * Finishes Google sign-in: on success, the account from task.k() goes first to
 * GoogleSignInHelper.signInFirebase and then to owner.connectAccount; on failure, client.g() is
 * called. Both fields are fixed at construction.
 */
package app.gameservices;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInCompleteListener implements c.b.b.b.l.d_2<GoogleSignInAccount>
{
    public final GoogleSignInHelper owner;
    public final c.b.b.b.b.a.e.b_2 client;

    @Override
    public void a(c.b.b.b.l.i<GoogleSignInAccount> task)
    {
        if(task.n())
        {
            GoogleSignInAccount account=task.k();
            GoogleSignInHelper.signInFirebase(account);
            owner.connectAccount(account);
        }
        else
            client.g();
    }

    public SignInCompleteListener(GoogleSignInHelper owner, c.b.b.b.b.a.e.b_2 client)
    {
        this.owner = owner;
        this.client = client;
    }
}
