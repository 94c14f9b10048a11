/*
 * Declares an interface with no members, usable only to tag types.
 */
package app.network;

public interface EmptyMarker {}
