package com.zenvetec.mplmatka.model;

/** The server's answer to a request: whether it was done, and its message. */
public class UpdateResponse {
    private boolean status;
    private String message;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
}
