/*
 * Carries a withdrawal or wallet-history request as JSON, with keys taken from the private field
 * names. The constructor puts token before username, unlike UpdateSendData, so arguments must
 * follow this order.
 */
package com.zenvetec.mplmatka.model;

/** Request body of a withdrawal and of the wallet history. */
public class MembershipSendData {
    private String token;
    private String username;
    private String amount;
    private String mode;
    private String note;
    private String subdomain;
    private String type;

    public MembershipSendData(String token, String username, String amount, String mode, String note,
                              String subdomain, String type) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.mode = mode;
        this.note = note;
        this.subdomain = subdomain;
        this.type = type;
    }
}
