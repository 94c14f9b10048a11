/*
 * Subclasses write each option with applyOption and then push the parameters with applyParameters.
 * A write reaches the camera only after that second call.
 */
package engine;

import options.EngineOption;

/**
 * Sets options of a camera through its parameters: currentOption is the one asked for last.
 */
public abstract class OptionController {
    public EngineOption currentOption;

    /**
     * Writes option into the parameters; false when the camera cannot take it.
     */
    public abstract boolean applyOption(EngineOption option);

    /**
     * Sends the parameters to the camera.
     */
    public abstract void applyParameters();
}
