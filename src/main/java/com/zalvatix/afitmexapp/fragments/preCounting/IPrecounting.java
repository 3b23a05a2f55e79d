/*
 * Callback that opens the detail of one precounting, given its uuid.
 */
package com.zalvatix.afitmexapp.fragments.preCounting;

public interface IPrecounting {
    void showDetailPrecounting(String uuidPrecounting);
}
