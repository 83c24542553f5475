/*
 * Carries a profile update to the server's "update" call as JSON. It has only a constructor and no
 * getters: Gson reads the private fields directly and uses each field name as the JSON key, so
 * renaming a field such as account_number changes what the server receives. A field left null is
 * left out of the JSON, since Gson skips nulls by default.
 */
package com.zenvetec.mplmatka.api;

/** Request body of a profile update: the user, then the payment and bank details to keep. */
public class UpdateSendData {
    private String username;
    private String token;
    private String subdomain;
    private String paytm;
    private String phonepe;
    private String gpay;
    private String account_holder;
    private String account_number;
    private String ifsc;
    private String upi;
    private String name;
    private String email;
    private String bank_name;
    private String address;
    private String city;
    private String pincode;
    private String dob;
    private String photo;

    /**
     * Eighteen String parameters of one type: the compiler cannot catch two swapped arguments, so
     * callers must follow this exact order.
     */
    public UpdateSendData(String username, String token, String subdomain, String paytm,
                          String phonepe, String gpay, String account_holder,
                          String account_number, String ifsc, String upi, String name,
                          String email, String bank_name, String address, String city,
                          String pincode, String dob, String photo) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.paytm = paytm;
        this.phonepe = phonepe;
        this.gpay = gpay;
        this.account_holder = account_holder;
        this.account_number = account_number;
        this.ifsc = ifsc;
        this.upi = upi;
        this.name = name;
        this.email = email;
        this.bank_name = bank_name;
        this.address = address;
        this.city = city;
        this.pincode = pincode;
        this.dob = dob;
        this.photo = photo;
    }
}
