package app.base;

import app.internal.ApiTask2;

// Marks entries added as strings; ToStringHelper always prints them.
public final class MarkerApiTask extends ApiTask2 {
}
