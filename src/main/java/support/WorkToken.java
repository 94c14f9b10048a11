/*
 * Records which work id and generation one start of a work item belongs to.
 */
package support;

import app.internal.WorkGenerationId;

/**
 * The token of one start of a work item: the id and generation of the work it started.
 */
public final class WorkToken {
    public final WorkGenerationId id;

    public WorkToken(WorkGenerationId id) {
        this.id = id;
    }
}
