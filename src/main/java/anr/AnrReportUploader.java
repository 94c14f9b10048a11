/*
 * Reads saved report files from HashUtils.getReportDirectory through ReportFileFilter(2) and
 * passes each to d_2.r. It keeps those whose isValid is true, sorts them with MultiComparator(1),
 * and posts the first few as a JSON array under "anr_reports" via HashUtils.postAnrReports. A
 * ReportCallback of kind 0 receives the sorted list and handles the response. The call returns
 * early when ErrorHandler disables the class or AppSettings.isDisabled is true, and any throwable
 * goes to ErrorHandler.handleException.
 */
package anr;

import ranges.RangeUtils;

import iteration.IntIterator;

import com.bumptech.glide.d_2;

import support.HashUtils;

import settings.AppSettings;
import settings.ReportFileFilter;

import errors.ErrorHandler;

import collections.CollectionUtils;

import app.work.MultiComparator;

import report.AnrReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public abstract class AnrReportUploader {
    public static final AtomicBoolean sending = new AtomicBoolean(false);
    public static final void uploadAnrReports(){
        if (ErrorHandler.isDisabled((Class)AnrReportUploader.class)) {
            return;
        }
        try {
            if (AppSettings.isDisabled()) {
                return;
            }
            File reportDirectory = HashUtils.getReportDirectory();
            File[] reportFiles;
            // A missing directory or a failed listing falls back to an empty array, so an empty
            // JSON array is still posted.
            if (reportDirectory == null || (reportFiles = reportDirectory.listFiles(new ReportFileFilter(2))) == null) {
                reportFiles = new File[0];
            }
            ArrayList reports = new ArrayList<>(reportFiles.length);
            for (File reportFile : reportFiles) {
                reports.add(d_2.r(reportFile));
            }

            ArrayList validReportList = new ArrayList<>();
            for (Object report : reports) {
                // Each element is cast to AnrReport here; a ClassCastException would land in the
                // catch below.
                if (((AnrReport) report).isValid()) {
                    validReportList.add(report);
                }
            }

            List validReports = CollectionUtils.sortedWith(validReportList, new MultiComparator(1));
            JSONArray reportsArray = new JSONArray();

            // at most five reports are sent
            IntIterator indices = RangeUtils.until(0, Math.min(validReports.size(), 5)).iterator();
            // With eight valid reports the range is 0 until 5, so indices 0 through 4 are put.
            while (indices.hasNext) {
                reportsArray.put(validReports.get(indices.nextInt()));
            }

            HashUtils.postAnrReports("anr_reports", reportsArray, new ReportCallback(validReports, 0));
        }
        catch (Throwable t) {
            ErrorHandler.handleException((Class)AnrReportUploader.class, t);
        }
    }

}
