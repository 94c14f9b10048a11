/*
 * Called once per page, so a screen that shows all pages appends each batch instead of replacing
 * it.
 */
package common;

import java.util.ArrayList;

/**
 * A screen that receives the pages of a paged list request (request kind 7, the QR collection
 * report): each page's rows arrive in populateList.
 */
public interface ApiCallback {
    void populateList(ArrayList items);
}
