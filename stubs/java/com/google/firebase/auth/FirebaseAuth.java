package com.google.firebase.auth;

import c.b.b.b.i.i.ug;
import c.b.b.b.i.i.vi;
import c.b.d.d_2;
import c.b.d.o.e0.j0;
import c.b.d.o.p;
import c.b.d.o.z;

// Stand-in for Firebase Auth: signing in makes a user with a fresh uid at once.
public class FirebaseAuth
{
	private static FirebaseAuth instance;
	// current user, null until a sign-in
	public p f;
	public ug e = new ug();
	public d_2 a = new d_2();
	// tenant id
	public String i;

	public static synchronized FirebaseAuth getInstance()
	{
		if (instance == null)
			instance = new FirebaseAuth();
		return instance;
	}

	// signInWithCredential: the user takes the Google account's name
	public c.b.b.b.l.i<Object> c(z credential)
	{
		// Nothing is sent to a server here, unlike Firebase Auth, which checks the credential over
		// the network.
		j0 user = new j0(credential.a);
		f = user;
		return vi.x(new c.b.d.o.e0.e0(user));
	}
}
