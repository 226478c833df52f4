package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import memberserver.MemberServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches SupportActivity against the member-server stand-in,
 * then this class plays the Unity game's part. Run with {@code mvn -q test -Dtest=GameHost}
 * ({@code -Dcalls=FILE} for other calls; default example/calls.txt). A calls file has one call a
 * line, the method name then its arguments separated by tabs; {@code Class.method} is a static
 * call (class by simple name within the project's packages, or by full name); an Activity or
 * Context parameter gets the running activity, whatever its argument says; # starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	private static final String[] PACKAGES = { "com.obvator.androidsupport.", "com.obvator.androidsupport.share.",
			"com.obvator.mobilesdk.sdk.", "com.obvator.mobilesdk.sdk.webview." };
	private SupportActivity activity;
	private int seen;

	@Test
	public void play() throws Exception {
		MemberServer server = MemberServer.start(0);
		System.setProperty("yc.server", server.url());
		try {
			activity = Robolectric.buildActivity(SupportActivity.class).create().start().resume().get();
			System.out.println("> start SupportActivity (member server " + server.url() + ")");
			settle();
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")),
					StandardCharsets.UTF_8);
			for (String line : lines) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					play(line.split("\t", -1));
				}
			}
		} finally {
			System.clearProperty("yc.server");
			server.stop();
		}
	}

	private void play(String[] call) throws Exception {
		String[] args = Arrays.copyOfRange(call, 1, call.length);
		Object target = activity;
		Class<?> type = activity.getClass();
		String name = call[0];
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			type = findClass(name.substring(0, dot));
			name = name.substring(dot + 1);
			target = null;
		}
		System.out.println("> " + String.join(" ", call));
		Method method = find(type, name, args.length, target == null);
		Object result;
		try {
			result = method.invoke(target, convert(method, args));
		} catch (java.lang.reflect.InvocationTargetException e) {
			result = "threw " + e.getCause();
		}
		System.out.println("  returned " + result);
		settle();
	}

	private static Class<?> findClass(String name) throws ClassNotFoundException {
		for (String pkg : PACKAGES) {
			try {
				return Class.forName(pkg + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return Class.forName(name);
	}

	private static Method find(Class<?> type, String name, int count, boolean isStatic) throws NoSuchMethodException {
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == count && Modifier.isStatic(m.getModifiers()) == isStatic) {
				return m;
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " with " + count + " arguments");
	}

	private Object[] convert(Method method, String[] args) {
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			if (types[i] == int.class) {
				values[i] = Integer.parseInt(args[i]);
			} else if (types[i] == boolean.class) {
				values[i] = Boolean.parseBoolean(args[i]);
			} else if (Activity.class.isAssignableFrom(types[i]) || types[i] == Context.class) {
				values[i] = activity;
			} else {
				values[i] = args[i];
			}
		}
		return values;
	}

	/** Lets background threads and the main looper finish (bounded), then prints what the game got. */
	private void settle() {
		HostTestBase.settle();
		printMessages();
	}

	private void printMessages() {
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnitySendMessage");
		for (; seen < messages.size(); seen++) {
			System.out.println("  game <- " + messages.get(seen).msg);
		}
	}
}
