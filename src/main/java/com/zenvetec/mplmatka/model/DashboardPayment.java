package com.zenvetec.mplmatka.model;

/** The payee for adding money: holder name, UPI id and merchant code. */
public class DashboardPayment {
    private String ahn;
    private String upi;
    private String an;

    public String getAhn() { return ahn; }
    public String getUpi() { return upi; }
    public String getAn() { return an; }
}
