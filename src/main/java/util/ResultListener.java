package util;

/**
 * Marks the screen that receives the home data reply (y_2 kind 8) through onValueChanged.
 */
public interface ResultListener {
}
