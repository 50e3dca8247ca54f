package engine;

// Stands in for the native engine library's side of com.cydevan.fusion.QualatecModule.QualaTec: the
// engine's answers to the bridge calls are recorded in EngineRecord.

import com.cydevan.fusion.QualatecModule.QualaTec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QualaTec.class)
public class ShadowQualaTec {
	/**
	 * In this stub each engine callback is only recorded, so nothing in the engine reacts.
	 */
	@Implementation protected static void onContentReceived(String content) { EngineRecord.add("onContentReceived", content); }
	@Implementation protected static void onMediaStateReceived(boolean state) { EngineRecord.add("onMediaStateReceived", state); }
	@Implementation protected static void onExitResult(boolean exitOk) { EngineRecord.add("onExitResult", exitOk); }
	@Implementation protected static void onDropOrder(String payCode) { EngineRecord.add("onDropOrder", payCode); }
	@Implementation protected static void onTwMediaResult(String typeId) { EngineRecord.add("onTwMediaResult", typeId); }
	@Implementation protected static void onTwMediaViewResult(String typeState) { EngineRecord.add("onTwMediaViewResult", typeState); }
	@Implementation protected static void onTwNativeAdvertisingResult(String url, String name, String title, String msg) { EngineRecord.add("onTwNativeAdvertisingResult", url, name, title, msg); }
	@Implementation protected static void onTwPackageNameResult(String packageName) { EngineRecord.add("onTwPackageNameResult", packageName); }
	@Implementation protected static void onTwIsExitCUOrderMonthResult(boolean isExit) { EngineRecord.add("onTwIsExitCUOrderMonthResult", isExit); }
	@Implementation protected static void onTwCommonResult(String serviceId, String id1, String id2, String id3) { EngineRecord.add("onTwCommonResult", serviceId, id1, id2, id3); }
}
