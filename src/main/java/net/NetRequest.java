/*
 * The calls a response delivery makes on a request: check for cancellation, hand over the response
 * or a VolleyError, add progress markers and finish with a tag.
 */
package net;

import com.android.volley.VolleyError;

/**
 * A network request as its response delivery sees it: whether it was canceled, where the response
 * or error goes, the markers of its progress, and its end.
 */
public interface NetRequest {
    boolean isCanceled();

    void deliverResponse(Object response);

    void deliverError(VolleyError error);

    void addMarker(String tag);

    void finish(String tag);
}
