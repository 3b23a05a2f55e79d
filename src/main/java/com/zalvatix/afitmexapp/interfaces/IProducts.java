/*
 * Callback contract for product progress, given as status and total values, plus a completion
 * signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IProducts {
	void progressProducts(int status, int total);
	void finisProducts();
}
