/*
 * Callback contract with a normal close and a forced close that carries an error message.
 */
package com.zalvatix.afitmexapp.interfaces;

public interface IPrecountingClose {
	void closePrecounting();

    void forceClosePrecounting(String error);
}
