package br.com.seldatix.nardelli.app.broadcast;

/**
 * Class that holds messages to use as broadcast events
 */
public class BroadcastMessages {

    /** message sent when favorites definition is changed **/
    public static final String FAVORITES_CHANGED = "FAVORITES_CHANGED";

    /** message sent with back button listener **/
    public static final String BACK_PRESSED = "BACK_PRESSED";

}
