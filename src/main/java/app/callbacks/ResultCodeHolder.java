package app.callbacks;

import base.BaseActivity;

/**
 * Holds an activity together with an integer code; both are fixed at construction.
 */
public final class ResultCodeHolder extends D3.b_2 {
    public final int code;
    public final BaseActivity activity;

    public ResultCodeHolder(BaseActivity activity, int code) {
        this.code = code;
        this.activity = activity;
    }
}
