/*
 * Callback contract for precounting progress, given as status and total values, plus a completion
 * signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IPrecounting {
	void progressPrecounting(int status, int total);
	void finisPrecounting();
}
