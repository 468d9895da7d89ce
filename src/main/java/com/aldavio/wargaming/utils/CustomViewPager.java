/*
 * Adds nothing to ViewPager; the two-argument constructor lets a layout file build it.
 */
package com.aldavio.wargaming.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the profile screens.
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
