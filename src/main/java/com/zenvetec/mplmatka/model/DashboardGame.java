/*
 * Holds one market as Gson reads it from a dashboard reply's game lists, with field names matching
 * the JSON keys. Only the name, times, status, result and chart have getters; GReferal reads them
 * to fill a row and to start the bet and chart screens.
 */
package com.zenvetec.mplmatka.model;

import java.util.ArrayList;

/**
 * One market. Times are "HH:mm"; status "1" means open for bids; chart holds its past results.
 */
public class DashboardGame {
    private String id;
    private String game_name;
    private String updated;
    private String open_time;
    private String open_label;
    private String close_time;
    private String close_label;
    private String status;
    private String result;
    /**
     * Gson leaves any field absent from the JSON null, chart included.
     */
    private ArrayList<String> chart;

    public DashboardGame(String id, String game_name, String updated, String open_time,
                         String open_label, String close_time, String close_label, String status,
                         String result, ArrayList<String> chart) {
        this.id = id;
        this.game_name = game_name;
        this.updated = updated;
        this.open_time = open_time;
        this.open_label = open_label;
        this.close_time = close_time;
        this.close_label = close_label;
        this.status = status;
        this.result = result;
        this.chart = chart;
    }

    /**
     * Getters keep the JSON's snake_case names, as the fields do.
     */
    public String getGame_name() { return game_name; }
    public String getOpen_time() { return open_time; }
    public String getClose_time() { return close_time; }
    public String getStatus() { return status; }
    public String getResult() { return result; }
    public ArrayList<String> getChart() { return chart; }
}
