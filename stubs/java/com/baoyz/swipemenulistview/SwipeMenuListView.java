/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves: the app only casts to this
 * class and calls ListView's own members, so it is a plain ListView.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
