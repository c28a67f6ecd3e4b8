package br.com.seldatix.nardelli.app.view.activity.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;

/**
 * Activity principal.
 * Controla as abas de chegada de ônibus (arrival) e de favoritos (favorites).
 */
public class MainActivity extends NardelliActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initGUI() {
        initTabs();
    }

    /**
     * Inicializa as tabs principais, tela de chegada de ônibus (arrival) e favoritos (favorites).
     */
    private void initTabs() {
        TabLayout tabs = (TabLayout) ui.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) ui.findViewById(R.id.pager);
        // The adapter is set before setupWithViewPager, which builds the tabs from the pager's
        // adapter.
        pager.setAdapter(new MainActivityPagerAdapter(this, getSupportFragmentManager()));
        pager.addOnPageChangeListener(new MainActivitytPageChangeListener(ui));
        tabs.setupWithViewPager(pager);
    }

    /**
     * These are page positions in the pager, starting at 0, for the two tabs named in the class
     * comment.
     */
    public static final int TAB_ARRIVAL_INDEX = 0;
    public static final int TAB_FAVORITES_INDEX = 1;
}
