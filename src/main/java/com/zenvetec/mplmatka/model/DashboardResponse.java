/*
 * Models the dashboard call's JSON reply, which Gson fills through the private fields, each field
 * name being the JSON key it reads. Apart from status, every scalar is a String, so amounts such
 * as the wallet arrive as text and any arithmetic on them needs parsing first. The lists hold the
 * nested games, limits and payee entries.
 */
package com.zenvetec.mplmatka.model;

import java.util.List;

/**
 * The dashboard reply: the account, its rates, contacts and limits, and the three game lists
 * ("game" the main markets, "game2" Gali Desawar, "game3" Starline).
 */
public class DashboardResponse {
    /**
     * A missing "status" key leaves false, the same as a refused request, so a caller cannot tell
     * the two apart.
     */
    private boolean status;
    private String name;
    /**
     * Gson reads a JSON number into a String field as its text, so 500 becomes "500".
     */
    private String wallet;
    private String account;
    private String countervalue;
    private String versions;
    private String wbalance;
    private String wterms;
    private String video1;
    private String video2;
    private String video3;
    private String video4;
    private String yvideo;
    private String usercall;
    private String paytm;
    /**
     * The digit, panna, sangam and star fields come in pairs whose names differ only by a repeated
     * digit, such as digit1 and digit11; each is a separate JSON key, so mixing up the two names
     * in code or JSON silently swaps their values.
     */
    private String digit1;
    private String digit2;
    private String digit11;
    private String digit22;
    private String digit3;
    private String digit4;
    private String digit5;
    private String digit33;
    private String digit44;
    private String digit55;
    private String panna1;
    private String panna11;
    private String panna2;
    private String panna22;
    private String panna3;
    private String panna33;
    private String sangam1;
    private String sangam2;
    private String sangam11;
    private String sangam22;
    private String star1;
    private String star11;
    private String star2;
    private String star22;
    private String star3;
    private String star33;
    private String star4;
    private String star44;
    private String htp;
    /**
     * notification1, notification2, notification123 and notifications are four separate keys.
     */
    private String notification1;
    private String notification2;
    private String notification123;
    private String notifications;
    private String extra1;
    private String extra2;
    private String call;
    private String call2;
    private String email;
    private String whatsapp;
    private String telegram;
    private String useremail;
    /**
     * The three game lists are null, not empty, when the reply omits them, so a caller must check
     * before storing or iterating them.
     */
    private List<DashboardGame> game;
    private List<DashboardGame> game2;
    private List<DashboardGame> game3;
    /**
     * data and payment are lists even though each holds one kind of record; an empty or absent
     * list yields no limits or payee, so a caller checks before taking element 0.
     */
    private List<DashboardResponseData> data;
    private List<DashboardPayment> payment;

    /**
     * Getters return the stored references, so a caller that changes a returned list changes this
     * response's list.
     */
    public boolean isStatus() { return status; }
    public String getName() { return name; }
    public String getWallet() { return wallet; }
    public String getAccount() { return account; }
    public String getCountervalue() { return countervalue; }
    public String getVersions() { return versions; }
    public String getWbalance() { return wbalance; }
    public String getWterms() { return wterms; }
    public String getVideo1() { return video1; }
    public String getVideo2() { return video2; }
    public String getVideo3() { return video3; }
    public String getVideo4() { return video4; }
    public String getYvideo() { return yvideo; }
    public String getUsercall() { return usercall; }
    public String getPaytm() { return paytm; }
    public String getDigit1() { return digit1; }
    public String getDigit2() { return digit2; }
    public String getDigit11() { return digit11; }
    public String getDigit22() { return digit22; }
    public String getDigit3() { return digit3; }
    public String getDigit4() { return digit4; }
    public String getDigit5() { return digit5; }
    public String getDigit33() { return digit33; }
    public String getDigit44() { return digit44; }
    public String getDigit55() { return digit55; }
    public String getPanna1() { return panna1; }
    public String getPanna11() { return panna11; }
    public String getPanna2() { return panna2; }
    public String getPanna22() { return panna22; }
    public String getPanna3() { return panna3; }
    public String getPanna33() { return panna33; }
    public String getSangam1() { return sangam1; }
    public String getSangam2() { return sangam2; }
    public String getSangam11() { return sangam11; }
    public String getSangam22() { return sangam22; }
    public String getStar1() { return star1; }
    public String getStar11() { return star11; }
    public String getStar2() { return star2; }
    public String getStar22() { return star22; }
    public String getStar3() { return star3; }
    public String getStar33() { return star33; }
    public String getStar4() { return star4; }
    public String getStar44() { return star44; }
    public String getHtp() { return htp; }
    public String getNotification1() { return notification1; }
    public String getNotification2() { return notification2; }
    public String getNotification123() { return notification123; }
    public String getNotifications() { return notifications; }
    public String getExtra1() { return extra1; }
    public String getExtra2() { return extra2; }
    public String getCall() { return call; }
    public String getCall2() { return call2; }
    public String getEmail() { return email; }
    public String getWhatsapp() { return whatsapp; }
    public String getTelegram() { return telegram; }
    public String getUseremail() { return useremail; }
    public List<DashboardGame> getGame() { return game; }
    public List<DashboardGame> getGame2() { return game2; }
    public List<DashboardGame> getGame3() { return game3; }
    public List<DashboardResponseData> getData() { return data; }
    public List<DashboardPayment> getPayment() { return payment; }
}
