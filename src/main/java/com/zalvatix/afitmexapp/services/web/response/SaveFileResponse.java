/*
 * Holds one message string that no code in this class assigns.
 */
package com.zalvatix.afitmexapp.services.web.response;

public class SaveFileResponse {

    private String message;

    public SaveFileResponse() {
    }

    public String getMessage() {
        return message;
    }

}
