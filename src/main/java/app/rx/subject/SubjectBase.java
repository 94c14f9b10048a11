package app.rx.subject;

import app.rx.Observable;
import app.rx.Observer;

/**
 * Adds no members; PublishSubject gets its supertypes Observable and Observer through it.
 */
public abstract class SubjectBase extends Observable implements Observer {
}
