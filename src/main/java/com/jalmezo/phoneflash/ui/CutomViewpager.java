package com.jalmezo.phoneflash.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose page scroll takes the time set with setDurationScroll.
 */
public class CutomViewpager extends ViewPager {

    public CutomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager keeps its Scroller in a private field, so a Scroller with the fixed duration is put
     * in its place.
     */
    public void setDurationScroll(final int millis) {
        try {
            // This reaches the private "mScroller" field by reflection. If that field is absent,
            // the catch only logs it and the default scroll timing stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration ViewPager asks for is dropped, so every page scroll takes
                    // exactly millis.
                    super.startScroll(startX, startY, dx, dy, millis);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
