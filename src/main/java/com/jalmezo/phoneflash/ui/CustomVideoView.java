package com.jalmezo.phoneflash.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView the preview, applied and incoming-call screens play the background in.
 */
public class CustomVideoView extends VideoView {

    /**
     * Only the inflation constructor is declared, so this view is built from a layout with attrs.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
