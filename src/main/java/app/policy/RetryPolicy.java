/*
 * Settings only. The boxed fields stay null until set, so a reader must handle an unset value
 * before unboxing it.
 */
package app.policy;

/**
 * When entries are evicted for their results: only entries with at least minWeight calls count,
 * and only when minCount of them do; factor sets the threshold and chance is the percent of
 * qualifying entries really evicted.
 */
public class RetryPolicy {
    public Integer minWeight;
    public Integer minCount;
    public Integer factor;
    public Integer chance;
}
