/*
 * Callback contract for stocktaking progress and completion, plus a cancel signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IStocktaking {
	void progressStocktaking(int status, int total);
	void finisStocktaking();
	void cancel();
}
