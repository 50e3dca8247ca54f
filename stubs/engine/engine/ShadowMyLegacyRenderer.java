package engine;

// Stands in for the native engine library behind com.cydevan.fusion.MyLegacyRenderer: records each call and
// answers from EngineRecord.

import com.cydevan.fusion.MyLegacyRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyLegacyRenderer.class)
public class ShadowMyLegacyRenderer {
	@Implementation public void nativeConfig(String filesDirName) { EngineRecord.add("nativeConfig", filesDirName); }
	@Implementation public void nativeInit(int width, int height) { EngineRecord.add("nativeInit", width, height); }
	@Implementation public boolean nativeUpdate() { EngineRecord.add("nativeUpdate"); return !EngineRecord.quit; }
	/**
	 * In this stub every resize answers true, whatever the size; it is only recorded.
	 */
	@Implementation public boolean nativeResize(int width, int height) { EngineRecord.add("nativeResize", width, height); return true; }
	@Implementation public void nativeResume() { EngineRecord.add("nativeResume"); }
	@Implementation public void nativePause() { EngineRecord.add("nativePause"); }
	@Implementation public void nativeDeinit() { EngineRecord.add("nativeDeinit"); }
	@Implementation public void nativeInput(int event, float x, float y, int index) { EngineRecord.add("nativeInput", event, x, y, index); }
	@Implementation public void nativeInputAxis(int axis, float value, int index) { EngineRecord.add("nativeInputAxis", axis, value, index); }
	@Implementation public void nativeKeyInput(int code, int event, int unicodeChar, int index) { EngineRecord.add("nativeKeyInput", code, event, unicodeChar, index); }
	@Implementation public void nativeLoadFromUrl(String url) { EngineRecord.add("nativeLoadFromUrl", url); }
	@Implementation public int nativeGetPossibleOrientations() { EngineRecord.add("nativeGetPossibleOrientations"); return EngineRecord.orientations; }
}
