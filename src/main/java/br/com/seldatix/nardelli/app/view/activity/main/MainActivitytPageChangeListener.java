package br.com.seldatix.nardelli.app.view.activity.main;

import android.support.v4.view.ViewPager;

import br.com.seldatix.nardelli.app.view.UIHolder;

/**
 * Ao trocar de aba, prepara o menu novamente para a aba selecionada; o preparo do menu
 * (NardelliFragment.onPrepareOptionsMenu) fecha a pesquisa deixada aberta pela outra aba.
 */
public class MainActivitytPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final UIHolder ui;

    public MainActivitytPageChangeListener(UIHolder ui) {
        this.ui = ui;
    }

    @Override
    public void onPageSelected(int position) {
        ui.getActivity().supportInvalidateOptionsMenu();
    }
}
