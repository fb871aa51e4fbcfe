// Working replacement for the looping view pager library (not served here): a ViewPager whose
// setCurrentItem wraps past the last page to the first.
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Wraps only here and only forward; swiping past the ends doesn't loop as in the library.
        super.setCurrentItem(item >= getAdapter().getCount() ? 0 : item);
    }
}
