/*
 * Declares a one-method callback interface with no arguments and no result, which implementers
 * supply for callers to invoke.
 */
package controllers.listeners;

public interface DataUpdatedListener {
  void dataUpdatedEventOccurred();
}
