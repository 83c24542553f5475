package com.zenvetec.mplmatka.model;

import java.util.List;

/** A history reply: its status and the entries. */
public class PaymentResponse {
    private boolean status;
    private List<PaymentResponseData> data;

    public boolean isStatus() { return status; }
    public List<PaymentResponseData> getData() { return data; }
}
