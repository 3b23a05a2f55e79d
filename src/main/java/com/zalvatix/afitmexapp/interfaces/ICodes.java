/*
 * Callback contract for code progress, given as status and total values, plus a completion signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface ICodes {
	void progressCodes(int status, int total);
	void finisCodes();
}
