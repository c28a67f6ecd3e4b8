/*
 * Supplies the main screen's ViewPager with its two tabs: the favourites tab at
 * MainActivity.TAB_FAVORITES_INDEX and the bus-line selection tab at the other position. Tab
 * titles come from string resources resolved through the activity.
 */
package br.com.seldatix.nardelli.app.view.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.view.fragment.arrival.busline.BusLineSelectionFragment;
import br.com.seldatix.nardelli.app.view.fragment.favorites.FavoritesFragment;

/**
 * Páginas das abas principais: chegada de ônibus (linhas) e favoritos.
 */
public class MainActivityPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held only so that tab titles can be read from string resources.
     */
    private final MainActivity activity;

    public MainActivityPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than TAB_FAVORITES_INDEX gives the line selection tab.
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // a new instance here does not replace a live one.
        return position == MainActivity.TAB_FAVORITES_INDEX ? new FavoritesFragment() : new BusLineSelectionFragment();
    }

    @Override
    public int getCount() {
        // Must stay in step with the two branches in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == MainActivity.TAB_FAVORITES_INDEX ? R.string.tab_favorites : R.string.tab_arrival);
    }
}
