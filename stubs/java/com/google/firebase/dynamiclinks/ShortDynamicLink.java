package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stands in for Firebase Dynamic Links' ShortDynamicLink: the link built for sharing.
 */
public interface ShortDynamicLink {
    Uri getShortLink();
}
