package com.zenvetec.mplmatka.model;

/** Request body naming the user and the kind of list asked for ("mode"). */
public class Basic_SendData {
    private String username;
    private String token;
    private String subdomain;
    private String mode;

    public Basic_SendData(String username, String token, String subdomain, String mode) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.mode = mode;
    }
}
