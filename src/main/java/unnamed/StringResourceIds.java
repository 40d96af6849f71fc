/*
 * Integer constants named after the feedback email strings and the rta dialog strings; code using
 * them as resource ids relies on each matching the app's resource table.
 */
package unnamed;

public final class StringResourceIds {

    public static final int email_feedback_message = 2131492955;
    public static final int email_feedback_no = 2131492956;
    public static final int email_feedback_title = 2131492957;
    public static final int email_feedback_yes = 2131492958;
    public static final int rta_dialog_cancel = 2131492980;
    public static final int rta_dialog_message = 2131492981;
    public static final int rta_dialog_no = 2131492982;
    public static final int rta_dialog_ok = 2131492983;
    public static final int rta_dialog_title = 2131492984;
}
