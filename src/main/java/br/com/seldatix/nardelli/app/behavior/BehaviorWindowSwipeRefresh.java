package br.com.seldatix.nardelli.app.behavior;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Define a behavior for sub views that use a swipe refresh component
 */
public interface BehaviorWindowSwipeRefresh {

    /**
     * Return swipe refresh component
     *
     * @return swipe refresh component
     */
    SwipeRefreshLayout getSwipeRefresh();

}
