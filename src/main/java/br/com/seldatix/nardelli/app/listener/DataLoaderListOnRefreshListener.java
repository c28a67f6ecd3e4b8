/*
 * Lets a swipe-to-refresh gesture reuse a view's refresh action: each SwipeRefreshLayout refresh
 * event is forwarded unchanged to the BehaviorMenuShowRefresh given at construction.
 */
package br.com.seldatix.nardelli.app.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowRefresh;

public class DataLoaderListOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final BehaviorMenuShowRefresh hasRefresh;

    public DataLoaderListOnRefreshListener(BehaviorMenuShowRefresh hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    @Override
    public void onRefresh() {
        this.hasRefresh.refresh();
    }

}
