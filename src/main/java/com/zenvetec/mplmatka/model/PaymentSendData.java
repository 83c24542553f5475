/*
 * Carries the withdraw-history request as JSON, with keys taken from the private field names.
 * Fields passed as null are left out of the JSON, as Gson does by default.
 */
package com.zenvetec.mplmatka.model;

/** Request body of the withdraw history: the user, the subdomain and the entry type to list. */
public class PaymentSendData {
    private String token;
    private String username;
    private String amount;
    private String mode;
    private String note;
    private String subdomain;
    private String date;
    private String type;
    private String from_date;
    private String to_date;
    private String page;

    /**
     * Eleven String parameters in a fixed order, token first; two swapped arguments still compile,
     * so callers must match this order.
     */
    public PaymentSendData(String token, String username, String amount, String mode, String note,
                           String subdomain, String date, String type, String from_date,
                           String to_date, String page) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.mode = mode;
        this.note = note;
        this.subdomain = subdomain;
        this.date = date;
        this.type = type;
        this.from_date = from_date;
        this.to_date = to_date;
        this.page = page;
    }
}
