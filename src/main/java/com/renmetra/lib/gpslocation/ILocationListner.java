package com.renmetra.lib.gpslocation;

/**
 * Listener that a screen can hand to LocationHandler.setLocationListner. The handler reports
 * its results through session values, so nothing is called on it.
 */
public interface ILocationListner {
}
