/*
 * Builds ACTION_VIEW intents with the directory document MIME type and starts them, returning
 * whether an activity handled the request. openDirectory turns a File into a document URI by
 * stripping storageRoot and percent-encoding the rest after the shared prefix. openRoot maps a
 * fixed set of root ids to hard-coded root URIs. Both check resolveActivity before startActivity
 * and return false instead of launching when nothing can handle the intent.
 */
package app.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util2.Logger;

/**
 * 打开本手机文件的Intent跳转工具类
 */

public abstract class FileIntentUtils {
    /**
     * These are mutable public statics read on every openDirectory call, so a change affects all
     * later calls. The prefix already ends in an encoded colon, so the encoded relative path
     * follows it directly.
     */
    public static String documentUriPrefix = "content://com.android.externalstorage.documents/document/primary%3A";
    public static String storageRoot = "/storage/emulated/0/";

    public static boolean openDirectory(Context context, File directory) {
        // 去掉存储根目录后的相对路径
        String path = directory.getAbsolutePath().replace(storageRoot, "");

        // For example, /storage/emulated/0/Music/My Songs becomes Music/My Songs, and URLEncoder
        // turns that into Music%2FMy%20Songs, which is appended to the prefix. replace strips every
        // occurrence of the root, and a directory outside the root keeps its full absolute path.
        String uriPath;
        try {
            // 用String拼接URL
            uriPath = documentUriPrefix + URLEncoder.encode(path, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            Logger.logException("FileIntentUtils", e);
            return false;
        }
        // 加载最终的Intent页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uriPath), "vnd.android.document/directory");
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles the URI.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean openRoot(Context context, String rootId) {
        // 路径规律如下所示
        // uriPath 格式
        // content://{authority}/root/{rootId}

        String uriPath;
        // A null rootId makes this switch throw NullPointerException. Any other unlisted id, such
        // as "recent", is logged and returns false.
        switch (rootId) {
            // Audio
            case "audio_root":
                uriPath = "content://com.android.providers.media.documents/root/audio_root";
                break;

            case "downloads":
                uriPath = "content://com.android.providers.downloads.documents/root/downloads";
                break;

            case "images_root":
                uriPath = "content://com.android.providers.media.documents/root/images_root";
                break;

            case "videos_root":
                uriPath = "content://com.android.providers.media.documents/root/videos_root";
                break;

            case "home":
                uriPath = "content://com.android.externalstorage.documents/root/home";
                break;

            case "primary":
                uriPath = "content://com.android.externalstorage.documents/root/primary";
                break;

            default:
                Logger.logMessage("FileIntentUtils",  "rootId = " + rootId + " is not supported");
                return false;
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uriPath), "vnd.android.document/directory");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

}
