/*
 * Plain holder for one history row, read by RecordAdapter's type-0 rows.
 */
package app.network;

public final class HistoryEntry {
    public String title;
    public String date;
    public String amount;
    public String imageUrl;
}
