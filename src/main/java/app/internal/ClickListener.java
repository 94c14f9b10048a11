/*
 * A mutable holder for an HTTP request under construction; headers starts empty and url is filled
 * in later.
 */
package app.internal;

import http.HeaderListBuilder;
import http.RequestUrl;

/**
 * An HTTP request being built: its URL and the headers collected so far.
 */
public final class ClickListener {
    public RequestUrl url;
    public HeaderListBuilder headers = new HeaderListBuilder();
}
