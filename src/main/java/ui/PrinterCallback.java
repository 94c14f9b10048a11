package ui;

/**
 * A print action of the recharge receipt (a RechargeReceiptListener), kept while a Bluetooth
 * permission is asked for and run again once it is granted.
 */
public interface PrinterCallback {
}
