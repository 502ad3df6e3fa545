package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import c.b.b.b.b.a.e.d.a_2;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for GoogleSignInOptions: r = the defaults, n/o/p = scopes, fields as the constructor sets them.
public class GoogleSignInOptions
{
	public static final Scope n = new Scope("openid");
	public static final Scope o = new Scope("email");
	public static final Scope p = new Scope("profile");
	/**
	 * The library's default sign-in options request the openid and profile scopes, but this stub's
	 * default has an empty scope list.
	 */
	public static final GoogleSignInOptions r = new GoogleSignInOptions(3, new ArrayList<>(), null, false, false, false, null, null, new HashMap<>(), null);

	public final ArrayList<Scope> d;
	public final Account e;
	// ID token requested
	public final boolean f;
	public final boolean g;
	// server client id
	public final String i;
	// hosted domain
	public final String j;
	public final ArrayList<a_2> k;
	// log session id
	public final String l;

	public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idToken, boolean serverAuthCode, boolean forceCodeForRefresh,
			String serverClientId, String hostedDomain, Map<Integer, a_2> extensions, String logSessionId)
	{
		d = scopes;
		e = account;
		f = idToken;
		g = serverAuthCode;
		i = serverClientId;
		j = hostedDomain;
		k = new ArrayList<>(extensions.values());
		l = logSessionId;
	}

	public static Map<Integer, a_2> S0(List<a_2> extensions)
	{
		Map<Integer, a_2> map = new HashMap<>();
		if (extensions != null)
			for (a_2 extension : extensions)
				map.put(map.size(), extension);
		return map;
	}

	// scopes
	public Collection<Scope> Q0()
	{
		return d;
	}
}
