package com.qualatec.twgame.Param;

/**
 * 同步完成回调, called once on the UI thread.
 */
public interface SyncTwgameCallback {

	/**
	 * VersionManager calls this once on success and once on every failure path.
	 */
	void syncFinished();
}
