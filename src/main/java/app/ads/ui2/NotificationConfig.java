package app.ads.ui2;

import app.ads.ui.model.PopupData;
import app.ads.ui.model.TimeOfDay;

/**
 * Notification content parsed from JSON by Gson; absent strings stay null and are skipped, and
 * absent numbers default to zero.
 */
public class NotificationConfig {

    public String uniqueName;

    public boolean isSwipeCancelable;
    public boolean isHideButtonCancel;
    public String textDescriptionColor;
    public String textDescription; // body noti
    public String textAction; // button text
    public String urlIcon;
    public String urlBackground;
    public String urlTitle;
    public String urlButtonAction; // button background
    public String urlButtonCancel; // cancel button background

    public long timeWaitFirstTime;

    public TimeOfDay time;

    // data open popup notification
    public PopupData popupData;
}
