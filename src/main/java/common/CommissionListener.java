package common;

/**
 * Gets the commission settings of a new member (ParsedPostRequest kind 6, ApiUrls.COMMISSION_SETTINGS): the
 * commission type, the commission and whether it is a percentage.
 */
public interface CommissionListener {
    /**
     * All three values stay strings; isPercent is not turned into a boolean here, so the receiver
     * must interpret it.
     */
    void applyCommissionSettings(String type, String value, String isPercent);
}
