package br.com.seldatix.nardelli.app.behavior;

/**
 * Define a behavior to enable tracking a view for analytics
 */
public interface BehaviorAnalyticsTrackView {

    /**
     * @return a name to track this view
     */
    String getViewNameToTrack();

}
