package util;

/**
 * Marks the screen that receives the home data reply (ParsedPostRequest kind 8) through onValueChanged.
 */
public interface ResultListener {
}
