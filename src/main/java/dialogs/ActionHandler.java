/*
 * Called from a button click on the main thread; dismissing the dialog is left to it.
 */
package dialogs;

/**
 * What a button of an ActionCallback dialog does when tapped. It gets the dialog, so that it can
 * dismiss it.
 */
public interface ActionHandler {

    void accept(ActionCallback dialog);
}
