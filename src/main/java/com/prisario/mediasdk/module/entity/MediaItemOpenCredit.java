package com.prisario.mediasdk.module.entity;

import org.libpag.PAGFile;

/** An opening or closing credit of a theme: a PAG animation shown as a clip of its own. */
public class MediaItemOpenCredit extends MediaItem {
    private static final long serialVersionUID = 1L;

    private final transient PAGFile creditPagFile;

    public MediaItemOpenCredit(PAGFile creditPagFile, long duration) {
        super(MediaType.PHOTO);
        this.creditPagFile = creditPagFile;
        setDuration(duration);
        setTempDuration(duration);
        if (creditPagFile != null) {
            setWidth(creditPagFile.width());
            setHeight(creditPagFile.height());
        }
    }

    public MediaItemOpenCredit(PAGFile creditPagFile, int duration) {
        this(creditPagFile, (long) duration);
    }

    public PAGFile getCreditPagFile() {
        return creditPagFile;
    }
}
