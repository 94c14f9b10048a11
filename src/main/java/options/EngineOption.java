package options;

/**
 * A setting of the camera engine.
 */
public interface EngineOption {
}
