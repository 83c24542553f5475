package com.zenvetec.mplmatka.model;

/** One history entry: its amount, type (such as "withdraw"), method and date. */
public class PaymentResponseData {
    private String amount;
    private String type;
    private String mode;
    private String date;

    public String getAmount() { return amount; }
    public String getType() { return type; }
    public String getMode() { return mode; }
    public String getDate() { return date; }
}
