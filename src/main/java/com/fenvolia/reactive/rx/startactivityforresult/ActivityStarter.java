/*
 * Empty base for launch descriptions, subclassed by IntentStarter.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

abstract public class ActivityStarter {
}
