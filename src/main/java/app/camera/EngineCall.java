package app.camera;

import java.util.concurrent.Callable;

/**
 * One step of the camera engine, run by StateGuardedCallable while the engine is still in the
 * state the step was scheduled for; it returns the step's Task.
 */
public interface EngineCall extends Callable {
}
