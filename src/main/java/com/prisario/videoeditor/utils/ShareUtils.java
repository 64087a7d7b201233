/*
 * Shares plain text through a system chooser, or shares a file directly to one app named by its
 * package. For a file, it first asks the package manager which activities accept ACTION_SEND for
 * the given content type. If none belongs to that package, a dialog offers to open the package's
 * store page and nothing is shared. Otherwise it builds a URI for the path and starts the matched
 * activity through a chooser.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.view.dialog.CommonDialog;

import java.io.File;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public abstract class ShareUtils {

    /**
     * The type argument is sent as the shared text itself, and the MIME type is fixed to
     * text/plain.
     */
    public static void shareText(Context context, String type) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, type);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_to)));
    }

    // 分享文件
    public static void shareFileToApp(final Activity activity, String contentType, final String packageName, String filePath) {
        boolean isInstallApp = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        // Only activities that handle ACTION_SEND for contentType are listed, so a package that is
        // installed but does not accept this type counts as not installed.
        List<ResolveInfo> resInfo = MyApplication.getInstance().getPackageManager().queryIntentActivities(shareIntent, 0);
        ResolveInfo targetInfo = null;
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Log.e("ShareUtils", info.activityInfo.packageName + "---" + info.activityInfo.name);
                // The first matching activity from the package is kept, and later ones in the same
                // package are ignored.
                if (packageName.equals(info.activityInfo.packageName)){
                    isInstallApp = true;
                    targetInfo = info;
                    break;
                }
            }
        }

        if (!isInstallApp) {
            CommonDialog commonDialog = DialogFactory.createCommonDialog(activity);
            commonDialog.setMessage(activity.getString(R.string.redirect_market));
            commonDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.install), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no app able to open market: links, the click does nothing.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            });
            commonDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            commonDialog.show();
            return;
        }

        Uri fileUri;
        // From API 24 a FileProvider content URI is used. Its authority is the app package name
        // plus .fileProvider and must match a declared provider. The file must lie under a path
        // that provider exposes, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0 (API24) 后引入新方案.
            fileUri = FileProvider.getUriForFile(MyApplication.getInstance(),
                    MyApplication.getInstance().getPackageName() + ".fileProvider", new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Pinning the class name sends the intent to the exact activity matched above.
        shareIntent.setClassName(packageName, targetInfo.activityInfo.name);
        activity.startActivity(Intent.createChooser(shareIntent, "share to"));
    }

}
