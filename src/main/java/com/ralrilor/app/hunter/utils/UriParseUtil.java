/*
 * Resolves a picked Uri to an absolute file path through utilcode's UriUtils.uri2File, returning
 * null for a null uri or when no file results.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class UriParseUtil {

    /**
     * The file path behind a picked uri (file, media or document), or null when there is none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        File file = uri == null ? null : UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }
}
