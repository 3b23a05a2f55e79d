/*
 * Callback contract for pivot progress, given as status and total values, plus a completion
 * signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IPivot {

	void finisPivot();

	void progressPivot(int status, int total);
}
