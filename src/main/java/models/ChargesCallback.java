package models;

/**
 * Marks the money-transfer screen, which takes the replies of its charges, commission and
 * account-verification requests through onValueChanged.
 */
public interface ChargesCallback {
}
