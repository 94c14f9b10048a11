package app.auth;

/**
 * What a TaskOrchestrator reports its job errors to; the implementation holds the camera engine.
 */
public interface OrchestratorCallback {
}
