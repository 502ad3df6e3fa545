package c.b.d.r.c0;

import android.os.Handler;
import android.os.Looper;

import c.b.d.r.b_2;
import c.b.d.r.e0.Node;
import c.b.d.r.g;
import c.b.d.r.m;
import c.b.d.r.t;
import c.b.d.r.w;
import c.b.d.r.x;
import c.b.d.r.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

// Stand-in for the realtime database's repo: one client's connection to a server that is one in-memory
// JSON tree shared by every client in the process. Events reach listeners through the main looper.
public class s
{
	private static final Object LOCK = new Object();
	private static final Object UNSET = new Object();
	// String, Boolean, Long, Double or a non-empty TreeMap of children; null when empty. A write
	// copies the maps on its path, so a value once read never changes.
	private static Object tree;
	private static final List<s> clients = new ArrayList<>();
	private static long lastPush;

	private boolean online = true;
	private final List<Listener> listeners = new ArrayList<>();
	// path -> value to write when the client goes offline (null removes)
	private final Map<String, Object> onDisconnect = new LinkedHashMap<>();
	// writes and transactions made while offline
	private final List<Runnable> queued = new ArrayList<>();

	private static final class Listener
	{
		final String path;
		final y listener;
		final boolean once;
		Object last = UNSET;
		boolean active = true;

		Listener(String path, y listener, boolean once)
		{
			this.path = path;
			this.listener = listener;
			this.once = once;
		}
	}

	public s()
	{
		synchronized (LOCK)
		{
			clients.add(this);
		}
	}

	// runs r on the database's thread; here, at once
	public void s(Runnable r)
	{
		r.run();
	}

	public void write(String path, Object value)
	{
		Object raw = normalize(value);
		synchronized (LOCK)
		{
			// Offline writes wait unseen until goOnline; Firebase applies them to its local cache
			// at once and fires local listeners.
			if (online)
				apply(path, raw);
			else
				queued.add(() -> apply(path, raw));
		}
	}

	public void listen(String path, y listener, boolean once)
	{
		synchronized (LOCK)
		{
			listeners.add(new Listener(path, listener, once));
			if (online)
				refresh();
		}
	}

	public void unlisten(String path, y listener)
	{
		synchronized (LOCK)
		{
			for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); )
			{
				Listener l = it.next();
				if (l.listener == listener && l.path.equals(path))
				{
					l.active = false;
					it.remove();
				}
			}
		}
	}

	// The handler sees the current value under the lock and commits or aborts; onComplete is posted.
	public void transact(String path, w handler)
	{
		synchronized (LOCK)
		{
			if (!online)
			{
				queued.add(() -> transact(path, handler));
				return;
			}
			// The handler runs once, under the lock; Firebase may call doTransaction several
			// times, off the main thread, until the server accepts a result.
			x result = handler.b(new m(read(tree, path)));
			if (result.committed)
				apply(path, result.node == null ? null : result.node.raw);
			b_2 snapshot = new b_2(new g(this, path), new Node(read(tree, path)));
			post(() -> handler.a(null, result.committed, snapshot));
		}
	}

	public void onDisconnect(String path, Object value)
	{
		synchronized (LOCK)
		{
			onDisconnect.remove(path);
			onDisconnect.put(path, value);
		}
	}

	// cancels the onDisconnect writes at path and below
	public void cancelOnDisconnect(String path)
	{
		synchronized (LOCK)
		{
			onDisconnect.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + "/"));
		}
	}

	void goOffline()
	{
		synchronized (LOCK)
		{
			if (!online)
				return;
			online = false;
			for (Map.Entry<String, Object> op : onDisconnect.entrySet())
				apply(op.getKey(), normalize(op.getValue()));
			onDisconnect.clear();
		}
	}

	void goOnline()
	{
		synchronized (LOCK)
		{
			if (online)
				return;
			online = true;
			List<Runnable> ops = new ArrayList<>(queued);
			queued.clear();
			for (Runnable op : ops)
				op.run();
			refresh();
		}
	}

	public static String pushKey()
	{
		synchronized (LOCK)
		{
			// The key is thirteen hex digits of the time in ms, one more than the last key when
			// two calls fall in the same ms; Firebase push ids are 20 characters with a random
			// tail.
			lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
			return String.format("%013x", lastPush);
		}
	}

	private static void apply(String path, Object raw)
	{
		tree = put(tree, keys(path), 0, raw);
		for (s client : clients)
			if (client.online)
				client.refresh();
	}

	// Each listener whose value differs from the last one it was sent gets the new one.
	private void refresh()
	{
		for (Listener l : new ArrayList<>(listeners))
		{
			Object now = read(tree, l.path);
			if (l.last != UNSET && Objects.equals(now, l.last))
				continue;
			l.last = now;
			if (l.once)
				listeners.remove(l);
			b_2 snapshot = new b_2(new g(this, l.path), new Node(now));
			post(() -> {
				if (l.active)
					l.listener.b(snapshot);
			});
		}
	}

	private static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static String[] keys(String path)
	{
		return path.isEmpty() ? new String[0] : path.split("/");
	}

	@SuppressWarnings("unchecked")
	private static Object put(Object node, String[] keys, int i, Object value)
	{
		if (i == keys.length)
			return value;
		if (!(node instanceof TreeMap) && value == null)
			return node;
		TreeMap<String, Object> children = node instanceof TreeMap ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>();
		Object child = put(children.get(keys[i]), keys, i + 1, value);
		if (child == null)
			children.remove(keys[i]);
		else
			children.put(keys[i], child);
		return children.isEmpty() ? null : children;
	}

	public static Object read(Object node, String path)
	{
		for (String key : keys(path))
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	// A written value as stored: maps and lists become children, integers Long, the server
	// timestamp the current time in ms.
	public static Object normalize(Object value)
	{
		if (t.a.equals(value))
			return System.currentTimeMillis();
		if (value instanceof List)
		{
			Map<String, Object> indexed = new HashMap<>();
			for (Object item : (List<?>) value)
				indexed.put(String.valueOf(indexed.size()), item);
			value = indexed;
		}
		if (value instanceof Map)
		{
			TreeMap<String, Object> children = new TreeMap<>();
			for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet())
			{
				Object raw = normalize(child.getValue());
				if (raw != null)
					children.put(String.valueOf(child.getKey()), raw);
			}
			return children.isEmpty() ? null : children;
		}
		if (value instanceof Float || value instanceof Double)
			return ((Number) value).doubleValue();
		if (value instanceof Number)
			return ((Number) value).longValue();
		return value;
	}

	// A stored value as read: children with keys 0..n-1 become an ArrayList, others a HashMap.
	public static Object toJava(Object raw)
	{
		if (!(raw instanceof Map))
			return raw;
		Map<?, ?> children = (Map<?, ?>) raw;
		ArrayList<Object> list = new ArrayList<>();
		while (children.containsKey(String.valueOf(list.size())))
			list.add(toJava(children.get(String.valueOf(list.size()))));
		// Any gap in the keys gives a HashMap here; Firebase returns a List with nulls when
		// integer keys fill more than half of 0..max.
		if (list.size() == children.size())
			return list;
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<?, ?> child : children.entrySet())
			map.put((String) child.getKey(), toJava(child.getValue()));
		return map;
	}
}
