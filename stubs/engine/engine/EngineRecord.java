package engine;

// Stands in for the native engine library's state: the calls the Java side made into it, in
// order, and the answers it gives.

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

	/** Forgets the calls and restores the default answers. */
	public static synchronized void clear() {
		sm_calls.clear();
		orientations = 15;
		quit = false;
	}
}
