/*
 * Creates one shared instance lazily on the first getInstance call; init takes a context but does
 * no work.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

public class ConfigManager {
    private static ConfigManager instance;
    
    public static ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }
    
    public void init(Context context) {
    }
    
}
