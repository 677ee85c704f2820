/*
 * BottomNavigationView that reports six as its maximum item count, overriding the base class
 * limit.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MyBottomNavigationView extends BottomNavigationView {

    public MyBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMaxItemCount() {
        return 6;
    }
}
