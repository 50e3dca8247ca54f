/*
 * Keeps the locally cached ad configuration in step with the server's version. syncTwGame asks for
 * the current version number; processResponse compares it with the number stored in version.txt
 * and, if the server's is newer or no local number exists, getTwgameFile downloads that version's
 * data and replaces the cached files. Each request path has its own retry counter. Whether it ends
 * in an update, no update or giving up, setTwgameConfig loads the newest numbered .data file it
 * finds, and only then is syncFinished sent to the callback.
 */
package com.qualatec.twgame.Param;

import android.annotation.SuppressLint;

import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.FilePath;
import com.qualatec.twgame.tools.FileUtil;
import com.qualatec.twgame.tools.LogUtils;

import java.io.File;

@SuppressLint("NewApi")
public class ParamManager {

    /**
     * Counters belong to this instance and are never reset. Each path is allowed up to four
     * requests: at counts 0 through 3 it sends one, and at 4 it gives up.
     */
    private SyncTwgameCallback syncCallBack;
    private int SYNC_TWGAME_COUNT = 0;
    private int SYNC_TWGAME_FILE_COUNT = 0;
    private int MAX_SYNC_COUNT = 3;
    private String fileDirPath;
    private String TWGAME_VERSION_TXT = "version.txt";

    public ParamManager(SyncTwgameCallback callBack) {
        this.syncCallBack = callBack;
        // The cache directory is split by app id, SDK version code and channel id, so each
        // combination keeps its own files.
        fileDirPath = FilePath.TWGAME_Path + GameConstant.AppId + File.separator
                + GameConstant.TwVersionCode + File.separator
                + GameConstant.CId;
    }

    /**
     * 同步完成回调
     */
    private void onCallBack() {
        if (syncCallBack != null) {
            syncCallBack.syncFinished();
        }
    }

    /**
     * 同步TWGAME文件版本号
     */
    public void syncTwGame() {
        LogUtils.i("syncTWGAME");
        if (SYNC_TWGAME_COUNT > MAX_SYNC_COUNT) {
            LogUtils.i("获取TWGAME版本号已经超过3次");
            setTwgameConfig();
            onCallBack();
        } else {
            SYNC_TWGAME_COUNT++;
            LogUtils.i("获取TWGAME版本号第：" + SYNC_TWGAME_COUNT + "次");
            // The response is expected to be a plain integer version number.
            HttpAsyncTaskUtil.doRequest(2,
                    "", new HttpTaskCallback() {

                        @Override
                        public void responseData(String response) {
                            if (response != null) {
                                int versionCode = 0;
                                try {
                                    // A non-integer reply counts as a failed attempt and goes back
                                    // through the retry counter.
                                    versionCode = Integer.parseInt(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    syncTwGame();
                                    return;
                                }

                                processResponse(versionCode);

                            } else {
                                LogUtils.i("syncTWGAME responseData is null");
                                syncTwGame();
                            }
                        }
                    });
        }
    }

    /**
     * 处理返回值
     * 
     * @param versionCode
     */
    private void processResponse(int versionCode) {
        // A version of zero or less is treated as a failed reply and retried.
        if (versionCode > 0) {
            String versionFilePath = fileDirPath + File.separator
                    + TWGAME_VERSION_TXT;// version.txt
            File versionFile = new File(versionFilePath);
            if (versionFile != null && versionFile.exists()) {
                int oldVersionCode = 0;
                try {
                    // An unreadable or non-numeric version.txt leaves oldVersionCode at 0, so any
                    // positive server version triggers a download. For example, a local 5 and a
                    // server 7 download; a local 5 and a server 5 do not.
                    oldVersionCode = Integer.parseInt(FileUtil
                            .readSDFile(versionFilePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (oldVersionCode < versionCode) {
                    getTwgameFile(versionCode);
                } else {
                    LogUtils.i("没有更新的版本 oldVersionCode:" + oldVersionCode
                            + "versionCode:" + versionCode);
                    setTwgameConfig();
                    onCallBack();
                }

            } else {
                LogUtils.i("Version.txt文件不存在");
                getTwgameFile(versionCode);
            }
        } else {
            syncTwGame();
        }
    }

    /**
     * 获取TWGAME文件
     * 
     * @param versionCode
     */
    public void getTwgameFile(int versionCode) {
        LogUtils.i("getTWGAMEFile begin");
        if (SYNC_TWGAME_FILE_COUNT > MAX_SYNC_COUNT) {
            LogUtils.i("获取TWGAME文件已经超过3次");
            setTwgameConfig();
            onCallBack();
        } else {
            SYNC_TWGAME_FILE_COUNT++;
            // The version number is passed as a string in the request.
            HttpAsyncTaskUtil.doRequest(3, ""
                    + versionCode, new HttpTaskCallback() {

                @Override
                public void responseData(String response) {
                    if (response != null) {
                        LogUtils.i("获取TWGAME文件:" + response);
                        String filePath = fileDirPath + File.separator
                                + versionCode + ".data";
                        String versionFilePath = fileDirPath + File.separator
                                + TWGAME_VERSION_TXT;
                        // The directory is emptied first, so afterwards it holds only the new data
                        // file and version.txt, and setTwgameConfig picks that file up.
                        FileUtil.cleanFiles(fileDirPath);
                        FileUtil.writeSDFile(filePath, response);
                        FileUtil.writeSDFile(versionFilePath, versionCode
                                + "");

                        setTwgameConfig();
                        onCallBack();
                    } else {
                        // A null reply retries the same version and counts against the file retry
                        // limit.
                        getTwgameFile(versionCode);
                    }
                }
            });
        }
    }

    /**
     * 设置Twgame广告配置
     */
    public void setTwgameConfig() {
        // This also runs on the give-up paths, so data from an earlier successful download is
        // still loaded when the server cannot be reached.
        File file = new File(fileDirPath);
        if (file.exists()) {
            LogUtils.i("filePath is exists");
            String[] fileNames = file.list();
            int versionCode = 0;
            for (int i = 0; i < fileNames.length; i++) {
                try {
                    // The text before the first dot must be an integer: "12.data" gives 12,
                    // "version.txt" fails to parse, and a name with no dot makes substring throw;
                    // both failures are caught and the file is skipped.
                    String fileBegin = fileNames[i].substring(0, fileNames[i]
                            .indexOf("."));
                    int fileName = Integer.parseInt(fileBegin);
                    if (fileName > versionCode) {
                        versionCode = fileName;
                    }
                } catch (Exception e) {
                    LogUtils.w("无法转换则跳过");
                }
            }
            // When no file has a positive numeric name, nothing is parsed and the current game
            // settings stay as they are.
            if (versionCode > 0) {
                String filePath = fileDirPath + File.separator + versionCode
                        + ".data";
                String twgame = FileUtil.readSDFile(filePath);
                TwGameSDKImpl.parseGameSetting(twgame);
            }
        }
    }

}
