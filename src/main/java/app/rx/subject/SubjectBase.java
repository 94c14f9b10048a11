package app.rx.subject;

import Q4.m_2;
import Q4.o_2;

/**
 * Adds no members; PublishSubject gets its supertypes m_2 and o_2 through it.
 */
public abstract class SubjectBase extends m_2 implements o_2 {
}
