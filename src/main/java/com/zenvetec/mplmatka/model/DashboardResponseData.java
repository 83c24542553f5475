package com.zenvetec.mplmatka.model;

/**
 * The account's limits: bid, withdraw, deposit and transfer minimum and maximum, and the withdraw
 * hours ("HH:mm").
 */
public class DashboardResponseData {
    private String mbt;
    private String mabt;
    private String wot;
    private String wct;
    private String mw;
    private String maw;
    private String md;
    private String mad;
    private String mt;
    private String mat;

    public String getMbt() { return mbt; }
    public String getMabt() { return mabt; }
    public String getWot() { return wot; }
    public String getWct() { return wct; }
    public String getMw() { return mw; }
    public String getMaw() { return maw; }
    public String getMd() { return md; }
    public String getMad() { return mad; }
    public String getMt() { return mt; }
    public String getMat() { return mat; }
}
