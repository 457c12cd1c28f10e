/*
 * Holds the popup settings parsed from the popupData object of a notification payload; each field
 * name matches its JSON key.
 */
package app.ads.ui.model;

/**
 * Plain data holder with public fields and no validation, so unset strings stay null.
 */
public class PopupData {

    public boolean isAdmobFirst;
    public String admobId;
    public String fanId;
    public String description;
    public String rewardData;
    public boolean isDisableButtonClose;
}
