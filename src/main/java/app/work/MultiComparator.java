/*
 * Implements several unrelated orderings behind one Comparator, with the kind fixed at
 * construction choosing the branch: byte arrays, report and error records by timestamp, boxed
 * doubles, files, campaign content, and attachments by priority. Each branch casts both arguments
 * to the type it expects, so passing other types for a kind throws ClassCastException.
 */
package app.work;

import attachments.Attachment;

import campaigns.CampaignContent;

import checks.NullChecks;

import errors.ErrorRecord;

import guard.CrashGuard;

import records.ReportRecord;

import reports.ReportManager;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiComparator implements Comparator {
    // Selects which comparison compare() performs.
    public final int kind;

    /**
     * Kinds 0 to 7 select a specific branch; any other value, negative included, uses the
     * attachment ordering.
     */
    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                byte[] other = (byte[]) left;
                byte[] that = (byte[]) right;
                // Length is compared first, so a shorter array sorts before a longer one whatever
                // its bytes; e.g. {9} against {1,2} gives 1 - 2 = -1.
                if (other.length == that.length) {
                    int i = 0;
                    while (i < other.length) {
                        byte b = other[i];
                        byte b2 = that[i];
                        if (b == b2) {
                            i++;
                        } else {
                            // Bytes are compared as signed values, so {5} against {-3} gives 5 -
                            // (-3) = 8; the difference always fits in an int.
                            return b - b2;
                        }
                    }
                    return 0;
                }
                return other.length - that.length;
            }
            case 1: {
                ReportRecord request1 = (ReportRecord) left;
                ReportRecord request2 = (ReportRecord) right;
                AtomicBoolean enabled = ReportManager.enabled;
                // While the guard reports ReportManager disabled, every pair compares equal.
                if (CrashGuard.isDisabled(ReportManager.class)) {
                    return 0;
                }
                // Stays 1 when the right timestamp is null, placing the left record after it.
                int i2 = 1;
                try {
                    NullChecks.checkArgument(request2, "o2");
                    request1.getClass();
                    Long g = request1.timestamp;
                    if (g != null) {
                        long time1 = g.longValue();
                        Long g2 = request2.timestamp;
                        if (g2 != null) {
                            long time2 = g2.longValue();
                            // Larger timestamps sort first: time1 = 200 and time2 = 100 gives -1,
                            // so the left record comes earlier.
                            if (time2 < time1) {
                                i2 = -1;
                            } else if (time2 == time1) {
                                i2 = 0;
                            }
                        }
                        return i2;
                    }
                    // A left record without a timestamp gives -1 whatever the right one holds.
                    return -1;
                } catch (Throwable th) {
                    CrashGuard.handle(ReportManager.class, th);
                    return 0;
                }
            }
            case 2: {
                ReportRecord request1 = (ReportRecord) left;
                ReportRecord request2 = (ReportRecord) right;
                // Same newest-first ordering as kind 1 but without the guard or catch, so
                // exceptions reach the caller; a null right timestamp returns 1 here explicitly.
                NullChecks.checkArgument(request2, "o2");
                request1.getClass();
                Long g = request1.timestamp;
                if (g == null) {
                    return -1;
                }
                long time1 = g.longValue();
                Long g2 = request2.timestamp;
                if (g2 == null) {
                    return 1;
                }
                long time2 = g2.longValue();
                if (time2 < time1) {
                    return -1;
                }
                return time2 == time1 ? 0 : 1;
            }
            case 3: {
                // Applies the kind 2 timestamp ordering to error records.
                ErrorRecord request1 = (ErrorRecord) left;
                ErrorRecord request2 = (ErrorRecord) right;
                NullChecks.checkArgument(request2, "o2");
                request1.getClass();
                Long c = request1.timestamp;
                if (c == null) {
                    return -1;
                }
                long time1 = c.longValue();
                Long c2 = request2.timestamp;
                if (c2 == null) {
                    return 1;
                }
                long time2 = c2.longValue();
                if (time2 < time1) {
                    return -1;
                }
                return time2 == time1 ? 0 : 1;
            }
            case 4:
                // Natural Double order: ascending, with NaN above positive infinity and -0.0 below
                // 0.0.
                return ((Double) left).compareTo((Double) right);
            case 5:
                return CrashlyticsReportPersistence.d((File) left, (File) right);
            case 6:
                return CrashlyticsReportPersistence.c((File) left, (File) right);
            case 7:
                return InAppMessageStreamManager.u((CampaignContent) left, (CampaignContent) right);
            default: {
                Attachment attachment = (Attachment) left;
                Attachment that = (Attachment) right;
                // Lower priority sorts first; priorities 2 and 5 give 2 - 5 = -3.
                return (attachment.priority() - that.priority());
            }
        }
    }
}
