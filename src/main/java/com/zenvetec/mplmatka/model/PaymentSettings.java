package com.zenvetec.mplmatka.model;

/** Which ways of adding money the server offers. */
public class PaymentSettings {
    private boolean success;
    private boolean easyUpi;
    private boolean gateway;

    public boolean isSuccess() { return success; }
    public boolean isEasyUpi() { return easyUpi; }
    public boolean isGateway() { return gateway; }
}
