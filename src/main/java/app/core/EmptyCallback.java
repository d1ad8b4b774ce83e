/*
 * Implements Callback with no members of its own, giving a do-nothing callback.
 */
package app.core;

import callback.Callback;

public class EmptyCallback implements Callback {}
