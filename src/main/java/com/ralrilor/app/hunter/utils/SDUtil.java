/*
 * Builds file paths under a "hunter" folder at the root of external storage. createFile creates
 * the file, and its parent folders, under a given subfolder. It shows a toast and returns null
 * when storage is not mounted or creation fails. The other two helpers only build paths, apart
 * from making the top folder.
 */
package com.ralrilor.app.hunter.utils;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class SDUtil {


    //下载保存的目录名称
    public static final String downLoadDir = "download";

    public static final String extra = "extra";

    public static File createFile(String subDir, String name) {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            //    /hunter/dirName/fileName文件
            File file = new File(Environment.getExternalStorageDirectory()
                    , File.separator + "hunter" + File.separator + subDir + File.separator + name);
            // Also true when the file already exists, so an existing file is returned untouched.
            if (FileUtils.createOrExistsFile(file)) {
                return file;
            } else {
                ToastUtils.showShort("创建文件失败");
            }
        } else {
            ToastUtils.showShort("SD卡不可用");
        }
        return null;
    }

    public static File getDownLoadFile(String name) {
        // Only builds the path under the download folder. Nothing is created and existence is not
        // checked.
        File file = new File(Environment.getExternalStorageDirectory()
                , File.separator + "hunter" + File.separator + downLoadDir + File.separator + name);
        return file;
    }

    public static File getFileDir() {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "hunter" + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only this last folder level, and its result is ignored.
            dir.mkdir();
        }
        return dir;
    }
}
