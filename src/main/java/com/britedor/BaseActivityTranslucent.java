package com.britedor;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base activity drawn under a translucent status bar; the headers add the status bar height
 * themselves.
 */
public abstract class BaseActivityTranslucent extends BaseActivityAutoInstanceState {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
