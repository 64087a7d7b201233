package download;

/**
 * Callbacks of a download task, keyed by the task's key (its URL for a single file). Callers name
 * the same three moments differently, so every name is here and all of them are called: start,
 * progress (bytes so far / bytes in total), and end with a code (0 = done, 1 = failed, 2 = cancelled).
 * Implement the ones you need.
 */
public interface DownloadListener {

    default void onStart(String key) {
    }

    default void onDownloadStart(String key) {
    }

    default void onDownloadStarted(String key) {
    }

    default void onProgress(String key, long current, long total) {
    }

    default void onDownloadProgress(String key, long current, long total) {
    }

    /** End of the task; code 0 = done. */
    default void onFinish(String key, int code) {
    }

    default void onDownloadEnd(String key, int code) {
    }

    default void onDownloadFinished(String key, int code) {
    }

    default void onDownloadComplete(String key, int code) {
    }

    default void onComplete(String key, int code) {
    }

    default void onStatus(String key, int status) {
    }

    default void onDownloadStateChanged(String key, int state) {
    }

    /** Called only when the task succeeded. */
    default void onComplete(String key) {
    }

    /** Called only when the task failed or was cancelled. */
    default void onError(String key, int code) {
    }
    default void onDownloadFinish(String key, int code) {
    }

    default void onDownloadResult(String key, int code) {
    }

    /** Called only when the task succeeded. */
    default void onSuccess(String key) {
    }

    /** Called only when the task succeeded. */
    default void onDownloadComplete(String key) {
    }

    /** Called only when the task failed or was cancelled. */
    default void onFailed(String key, int code) {
    }

    default void onFailure(String key, int code) {
    }

    default void onDownloadFailed(String key, int code) {
    }
}
