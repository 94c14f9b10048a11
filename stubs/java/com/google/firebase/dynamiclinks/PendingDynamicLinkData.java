package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stands in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link an incoming link
 * carried.
 */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
