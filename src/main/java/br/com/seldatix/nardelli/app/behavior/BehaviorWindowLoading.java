package br.com.seldatix.nardelli.app.behavior;

import br.com.seldatix.nardelli.infrastructure.ui.LoadingMessage;

/**
 * Define a behavior for sub views that use a loading overlay component
 */
public interface BehaviorWindowLoading {

    /**
     * Get access to loading component
     *
     * @return loading component
     */
    LoadingMessage getLoading();

}
