/*
 * Registers one file helper with Android's backup framework, so the app file named by
 * BACKUP_FILENAME is backed up and restored under the key FILES_BACKUP_KEY.
 */
package com.selmetix.app.backupagent;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;

public class BackupAgent extends BackupAgentHelper {

    // 特定のファイルを扱うファイル名の値とキーの値
    static final String FILES_BACKUP_KEY = "myfiles";
    static final String BACKUP_FILENAME = "scores";

    // 特定のファイルをバックアップするための BackupHelper を登録する
    @Override
    public void onCreate() {
        super.onCreate();
        // ファイルハンドラの生成
        FileBackupHelper helper = new FileBackupHelper(this, BACKUP_FILENAME);
        // 生成したファイルハンドラを登録
        addHelper(FILES_BACKUP_KEY, helper);
    }
}
