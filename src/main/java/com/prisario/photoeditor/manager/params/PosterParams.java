package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.GoShareDelegate;

/** Opens the poster (template) editor; the user picks the photo there. */
public class PosterParams extends BaseParams<PosterParams> {

    public PosterParams setShareDelegate(GoShareDelegate shareDelegate) {
        return setGoShareDelegate(shareDelegate);
    }

    public PosterParams setHomeDelegate(GoHomeDelegate homeDelegate) {
        return setGoHomeDelegate(homeDelegate);
    }
}
