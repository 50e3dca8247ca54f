package engine;

// Stands in for the native engine library's state: the calls the Java side made into it, in
// order, and the answers it gives.

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EngineRecord {

	/** Answer of nativeGetPossibleOrientations: bits 1|4 portrait, 2|8 landscape. */
	public static int orientations = 15;
	/** nativeUpdate answers true until this is set. */
	public static boolean quit = false;

	private static final List<String> sm_calls = new ArrayList<String>();

	/** Records "method(arg1, arg2, ...)". */
	public static synchronized void add(String method, Object... args) {
		StringBuilder call = new StringBuilder(method).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		sm_calls.add(call.append(')').toString());
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(sm_calls);
	}

	/** Forgets the calls. */
	public static synchronized void clear() {
		sm_calls.clear();
	}

	/**
	 * As if the engine's process started anew: forgets the calls, restores the default answers and
	 * drops what the Java side keeps in statics for the process (Globals' activity listeners and
	 * GL-thread runnables, the remote notifications wrapper).
	 */
	public static synchronized void reset() {
		clear();
		orientations = 15;
		quit = false;
		try {
			((List<?>) field("com.cydevan.fusion.Globals", "sm_listeners").get(null)).clear();
			((List<?>) field("com.cydevan.fusion.Globals", "sm_glRunnables").get(null)).clear();
			field("com.cydevan.fusion.RemoteNotificationsClientWrapper", "sm_instance").set(null, null);
			field("com.cydevan.fusion.RemoteNotificationsClientWrapper", "sm_paused").set(null, true);
			field("com.cydevan.fusion.GCMIntentService", "sm_enabled").set(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(String className, String name) throws ReflectiveOperationException {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
