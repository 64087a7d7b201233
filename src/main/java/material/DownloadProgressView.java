package material;

import android.content.Context;
import android.util.AttributeSet;

/** Download mark of a material item: the same states and progress as DownloadProgressView2. */
public class DownloadProgressView extends com.prisario.videoeditor.model.download.DownloadProgressView2 {

    public DownloadProgressView(Context context) {
        super(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
