package anr;

import graph.GraphCallback;
import graph.GraphError;
import graph.GraphResponse;

import support.HashUtils;

import checks.DateFormatter;

import report.AnrReport;

import errors.ErrorHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server response to a report upload. When the response has no error and its JSON body
 * has "success" set to true, it deletes the file of every report in validReports through
 * HashUtils.deleteFile; otherwise the files stay on disk. Both branches of kind do this. Kind 0
 * also does nothing while ErrorHandler disables AnrReportUploader, and it wraps the work so any
 * throwable reaches ErrorHandler.handleException.
 */
public final class ReportCallback implements GraphCallback {
    // 0: failures are passed to ErrorHandler
    public final int kind;
    /**
     * Reports whose files are removed once the upload is confirmed.
     */
    public final List validReports;

    public ReportCallback(final List validReports, final int kind) {
        this.kind = kind;
        this.validReports = validReports;
    }

    @Override
    public final void onGraphResponse(final GraphResponse response) {
        final JSONObject jsonObject = response.jsonObject;
        final GraphError error = response.error;
        Boolean b = null;
        final int kind = this.kind;
        final List<AnrReport> validReports = this.validReports;
        switch (kind) {
            default: {
                DateFormatter.checkNotNullParameter(validReports, "$validReports");
                if (error == null) {
                    try {
                        if (jsonObject != null) {
                            // A missing "success" key throws JSONException, which the empty catch
                            // swallows, so no file is deleted.
                            b = jsonObject.getBoolean("success");
                        }
                        // A null body leaves b null, which is not TRUE, so nothing is deleted.
                        if (DateFormatter.areEqual(b, Boolean.TRUE)) {
                            for (final AnrReport obj : validReports) {
                                HashUtils.deleteFile(obj.file);
                            }
                        }
                    }
                    catch (JSONException ex) {}
                }
                break;
            }
            case 0: {
                // Returns without deleting anything while the uploader class is disabled.
                if (ErrorHandler.isDisabled((Class)AnrReportUploader.class)) {
                    break;
                }
                try {
                    DateFormatter.checkNotNullParameter(validReports, "$validReports");
                    if (error == null) {
                        try {
                            if (jsonObject != null) {
                                b = jsonObject.getBoolean("success");
                            }
                            if (DateFormatter.areEqual(b, Boolean.TRUE)) {
                                for (final AnrReport anrReport : validReports) {
                                    HashUtils.deleteFile(anrReport.file);
                                }
                            }
                        }
                        catch (JSONException ex2) {}
                    }
                }
                catch (Throwable t) {
                    ErrorHandler.handleException((Class)AnrReportUploader.class, t);
                }
                break;
            }
        }
    }


}
