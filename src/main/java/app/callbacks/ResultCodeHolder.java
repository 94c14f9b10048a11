package app.callbacks;

import g.p_2;

/**
 * Holds an activity together with an integer code; both are fixed at construction.
 */
public final class ResultCodeHolder extends D3.b_2 {
    public final int code;
    public final p_2 activity;

    public ResultCodeHolder(p_2 activity, int code) {
        this.code = code;
        this.activity = activity;
    }
}
