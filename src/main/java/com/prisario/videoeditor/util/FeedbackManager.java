/*
 * Collects a feedback message, categories and picked image URIs from an Activity and sends them
 * through an email intent. Callers set the app name, version, content, target address and
 * FileProvider authority with the chained setters, fill the lists through getImages and
 * getCategories, then call send. send validates on the calling thread, builds the intent on a
 * ThreadPool worker and posts the chooser launch through MusicInitData. Image picking starts in
 * pickImages and ends when the host Activity forwards its result to onImagePickResult;
 * isEmailResult recognizes the chooser's result.
 */
package com.prisario.videoeditor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photo.music.video.maker.slideshow.R;

import executor.ThreadPool;

import common.Callbacks;
import com.prisario.videoeditor.utils.ClickGuard;
import common.FileUtil;
import app.util2.Logger;
import common.MusicInitData;
import common.PackageUtils;
import common.ScreenUtils;
import common.SdkUtils;
import toast.ToastUtils;

import app.file.MediaPathResolver;

public class FeedbackManager {
    /**
     * Request codes for the image picker and the email chooser; onImagePickResult,
     * startEmailChooser and isEmailResult compare against the same values written as literals.
     */
    private static final int IMAGE_PICK_REQUEST_CODE = 12309;
    private static final int EMAIL_REQUEST_CODE = 12310;
    private static final String TAG = "FeedbackManager";

    private final Activity activity;
    /**
     * Raw lists the caller fills through the getters; categories are joined into the body, and
     * images are attached as EXTRA_STREAM.
     */
    private final List categories;
    private final List images;
    private String appName, appVersion, feedbackContent, feedbackEmail, fileProviderAuthority;
    /**
     * Set by send and cleared in startEmailChooser, so repeated taps while the intent is being
     * built are ignored.
     */
    private boolean sending;
    private String otherInfo;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
        categories = new ArrayList();
        images = new ArrayList();
    }

    /**
     * Checks the required values in order; the first one that is null shows its toast and stops
     * the send. More than 6 images is also refused, while empty strings pass.
     */
    private boolean validate() {
        if (feedbackEmail == null) {
            ToastUtils.showText(activity, "Error : Feedback email is null");
            return false;
        }
        if (appName == null) {
            ToastUtils.showText(activity, "Error : App name is null");
            return false;
        }
        if (appVersion == null) {
            ToastUtils.showText(activity, "Error : App version is null");
            return false;
        }
        if (feedbackContent == null) {
            ToastUtils.showText(activity, "Error : Feedback content is null");
            return false;
        }
        if (fileProviderAuthority == null) {
            ToastUtils.showText(activity, "Error : FileProviderAuthority content is null");
            return false;
        }
        if (images.size() > 6) {
            ToastUtils.showText(activity, "Error : Feedback images is too many");
            return false;
        }
        return true;
    }

    /**
     * The body is the user's content, four line breaks, one System info(...) line with package,
     * version, model, Android release, screen size and smallest width, free and total memory and
     * ISO3 language, then an optional Category line. Example: categories [Crash, UI] become
     * "Category : Crash,UI".
     */
    private String buildSystemInfo() {
        StringBuilder info = new StringBuilder();
        int[] screenSize = ScreenUtils.getScreenSize(activity, true, false);
        int swdp = activity.getResources().getConfiguration().smallestScreenWidthDp;
        long availableStorage = FileUtil.getAvailableMemory(activity);
        long totalStorage = FileUtil.getTotalMemory(activity);
        info.append(feedbackContent);
        info.append("\n\n\n\n");
        info.append("System info(");
        info.append("package ").append(activity.getPackageName()).append(", ");
        info.append("version ").append(appVersion).append(", ");
        info.append("model ").append(Build.MODEL).append(", ");
        info.append("android v").append(Build.VERSION.RELEASE).append(", ");
        info.append("screen ").append(screenSize[0]).append("x").append(screenSize[1]).append("_sw").append(swdp).append("dp").append(", ");
        info.append("memory ").append(Formatter.formatFileSize(activity, availableStorage)).append("/").append(Formatter.formatFileSize(activity, totalStorage)).append(", ");
        info.append("language ").append(Locale.getDefault().getISO3Language());
        if (otherInfo != null) {
            info.append(", other ").append(otherInfo);
        }
        info.append(")");
        List list;
        if (!categories.isEmpty()) {
            info.append("\n\n");
            info.append("Category : ");
            list = categories;
            for (int i = 0; i < list.size(); i++) {
                info.append(list.get(i)).append(",");
            }
            // Removes the comma after the last category; this runs only for a non-empty list, so
            // there is always a trailing comma to remove.
            info.deleteCharAt(info.length() - 1);
        }
        return info.toString();
    }

    /**
     * Runs on the ThreadPool worker started by send; only the chooser launch is handed to
     * MusicInitData.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, buildSystemInfo());
        String gmailPackage = "com.google.android.gm";
        // When the Gmail package is installed, the intent goes straight to it. Otherwise every
        // message/rfc822 handler is offered.
        if (PackageUtils.isInstalled(activity, gmailPackage)) intent.setPackage(gmailPackage);
        // The intent receives a new list holding the current images, so later edits to the images
        // list do not change what was attached.
        ArrayList images = copyImages();
        if (!images.isEmpty()) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MusicInitData.getInstance().post(() -> startEmailChooser(intent));
    }

    private ArrayList copyImages() {
        return new ArrayList(images);
    }

    /**
     * Returns a content URI from the configured FileProvider authority when SdkUtils reports one
     * is needed, and a plain file URI otherwise.
     */
    private Uri fileToUri(File file) {
        if (SdkUtils.needsFileProvider()) {
            return FileProvider.getUriForFile(activity, fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs on a ThreadPool worker. It resolves the picked item to a file path, turns it into a Uri
     * and posts the callback through MusicInitData; a failed resolve never calls the callback.
     */
    private void handlePickedImage(Intent data, Callbacks.UriCallback callback) {
        MediaPathResolver.Result pickResult = MediaPathResolver.resolve(activity, data, null);
        if (pickResult.isSuccess()) {
            Uri uri = fileToUri(new File(pickResult.getPath()));
            MusicInitData.getInstance().post(() -> notifyCallback(callback, uri));
        }
    }

    private static void notifyCallback(Callbacks.UriCallback callback, Uri uri) {
        callback.onResult(uri);
    }

    private void startEmailChooser(Intent intent) {
        // Clearing the flag here lets send work again once the chooser is about to open.
        sending = false;
        Intent chooser = Intent.createChooser(intent, "Send Email");
        activity.startActivityForResult(chooser, 12310);
    }

    public List getImages() {
        return images;
    }

    public List getCategories() {
        return categories;
    }

    /**
     * Returns true for any result with the image-pick request code, even a cancelled one, so the
     * caller can stop dispatching. Only RESULT_OK (-1) starts resolving the image in the
     * background.
     */
    public boolean onImagePickResult(int requestCode, int resultCode, Intent data, Callbacks.UriCallback callback) {
        if (requestCode != 12309) {
            return false;
        }
        if (resultCode == -1) {
            FeedbackManager self = this;
            ThreadPool.getInstance().execute(() -> self.handlePickedImage(data, callback));
        }
        return true;
    }

    /**
     * Only the request code decides; resultCode and data are not read.
     */
    public boolean isEmailResult(int requestCode, int resultCode, Intent data) {
        return requestCode == EMAIL_REQUEST_CODE;
    }

    /**
     * Tries up to three pickers in order and stops at the first that starts: the system photo
     * picker action, then ACTION_GET_CONTENT limited to openable images, then ACTION_PICK. Each
     * failure is logged, and if none starts a failure toast is shown.
     */
    public void pickImages() {
        int sdk = Build.VERSION.SDK_INT;
        boolean intentStarted = false;

        // The SDK check comes first so that SdkExtensions, which exists only from API 30, is never
        // called on older devices.
        if (sdk >= 30 && SdkExtensions.getExtensionVersion(30) >= 2) {
            try {
                Intent pickIntent = new Intent("android.provider.action.PICK_IMAGES");
                pickIntent.setType("image/*");
                activity.startActivityForResult(pickIntent, IMAGE_PICK_REQUEST_CODE);
                intentStarted = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        if (!intentStarted) {
            try {
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("image/*");
                activity.startActivityForResult(getContentIntent, IMAGE_PICK_REQUEST_CODE);
                intentStarted = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        if (!intentStarted) {
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                activity.startActivityForResult(pickIntent, IMAGE_PICK_REQUEST_CODE);
                intentStarted = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        if (!intentStarted) {
            ToastUtils.showTextRes(activity, R.string.failed);
        }
    }

    public void send() {
        // Validation runs last, so a tap during a send or one rejected by ClickGuard shows no
        // error toast.
        if (sending || !ClickGuard.allowClick() || !validate()) return;
        sending = true;
        FeedbackManager self = this;
        ThreadPool.getInstance().execute(() -> self.sendEmail());
    }

    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public FeedbackManager setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
        return this;
    }

    public FeedbackManager setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
        return this;
    }

    public FeedbackManager setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }
}
