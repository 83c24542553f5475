package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;

import com.zenvetec.mplmatka.model.DashboardGame;

import java.util.List;

/**
 * The main markets' rows: GReferal's rows, whose open games start GameStage with para "0". The
 * account flag that Main_Screen passes changes nothing here.
 */
public class Referal extends GReferal {

    public Referal(Context context, List<DashboardGame> games, String flag) {
        super(context, games, "0");
    }
}
