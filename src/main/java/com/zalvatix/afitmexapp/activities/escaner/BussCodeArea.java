/*
 * Immutable event object that carries a scanned code's text from ScannerAreaActivity over
 * EventBus.
 */
package com.zalvatix.afitmexapp.activities.escaner;

public class BussCodeArea {
    public final String message;

    public BussCodeArea(String message) {
        this.message = message;
    }
}
