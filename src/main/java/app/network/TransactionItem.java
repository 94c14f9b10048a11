package app.network;

/**
 * One row of the QR collection report: who paid, the amount, the date and the status.
 */
public class TransactionItem {
    public String title;
    public String amount;
    public String dateTime;
    public String status;
}
