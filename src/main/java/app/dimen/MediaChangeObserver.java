/*
 * Content observer that logs each change URI it receives and passes it to an optional listener.
 * The handler given to the constructor decides which thread the callbacks run on.
 */
package app.dimen;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.prisario.videoeditor.utils.LogUtil;

public class MediaChangeObserver extends ContentObserver {
    private MediaChangeListener listener;


    public MediaChangeObserver(Context context, Handler handler) {
        super(handler);

    }

    public void setListener(MediaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogUtil.log("onChanged", "onChanged==" + uri);

        if (listener != null) listener.onMediaChanged(uri);
    }

    public interface MediaChangeListener {
        void onMediaChanged(Uri uri);
    }
}
