/*
 * Callback contract for precounting-detail progress, given as status and total values, plus a
 * completion signal.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IPrecountingDetail {
	void progressPrecountingDetail(int status, int total);
	void finisPrecountingDetail();
}
