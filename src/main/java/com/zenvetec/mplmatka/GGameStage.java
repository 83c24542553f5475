/*
 * Acts as the hub for one game. It shows the game name and draw time passed in the Intent, keeps a
 * wallet label in line with the stored "wallet" value, and links to history, bids, funds, profile
 * and the main screen. Each of three game tiles calls launchGame with its own game code.
 * launchGame compares the current time of day with the "opentime" and "closetime" extras, then
 * either shows "Time Up !" or opens GGameFinal with a "disable" flag. The wallet is read in
 * onCreate and again in onResume.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GGameStage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_ggame_stage);

        // Every view lookup in this method is null-checked, so a layout without one of these ids
        // just skips that label or listener.
        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        String gamename = getIntent().getStringExtra("gamename");
        TextView namee = findViewById(R.id.namee);
        if (namee != null && gamename != null) {
            namee.setText(gamename);
        }

        String opentime = getIntent().getStringExtra("opentime");
        String closetime = getIntent().getStringExtra("closetime");

        // Set the draw time display
        TextView timeText = findViewById(R.id.time_text);
        // The draw time shown is the close time; when the close time is missing or empty, the
        // layout's own text stays.
        if (timeText != null && closetime != null && !closetime.isEmpty()) {
            timeText.setText("Draw Time: " + closetime);
        }

        View backCard = findViewById(R.id.back_card);
        if (backCard != null) {
            // finish() returns to whichever screen launched this one, unlike the navigation
            // buttons below, which start a new activity with FLAG_ACTIVITY_CLEAR_TOP.
            backCard.setOnClickListener(v -> finish());
        }

        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        updateWallet();

        View walletPill = findViewById(R.id.wallet_pill);
        if (walletPill != null) {
            walletPill.setOnClickListener(v -> {
                Intent i = new Intent(GGameStage.this, activityfund.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            });
        }

        View b1 = findViewById(R.id.b1);
        if (b1 != null) {
            b1.setOnClickListener(v -> {
                Intent intent = new Intent(GGameStage.this, History.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b2 = findViewById(R.id.b2);
        if (b2 != null) {
            b2.setOnClickListener(v -> {
                Intent intent = new Intent(GGameStage.this, bidd.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b = findViewById(R.id.homme);
        if (b != null) {
            b.setOnClickListener(v -> {
                Intent intent = new Intent(GGameStage.this, Main_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b3 = findViewById(R.id.b3);
        if (b3 != null) {
            b3.setOnClickListener(v -> {
                Intent intent = new Intent(GGameStage.this, activityfund.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b4 = findViewById(R.id.b4);
        if (b4 != null) {
            b4.setOnClickListener(v -> {
                Intent intent = new Intent(GGameStage.this, Profile.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View single = findViewById(R.id.single);
        if (single != null) {
            // The codes "8", "9" and "10" are passed to GGameFinal unchanged as the "game" extra.
            single.setOnClickListener(v -> launchGame("8", gamename, opentime, closetime));
        }

        View img2 = findViewById(R.id.img2);
        if (img2 != null) {
            img2.setOnClickListener(v -> launchGame("9", gamename, opentime, closetime));
        }

        View img7 = findViewById(R.id.img7);
        if (img7 != null) {
            img7.setOnClickListener(v -> launchGame("10", gamename, opentime, closetime));
        }
    }

    private void launchGame(String game, String gamename, String opentime, String closetime) {
        try {
            // Both times are parsed as HH:mm only, so each becomes that clock time on one fixed
            // reference day. The current time is formatted and parsed the same way, so all three
            // compare by time of day alone. parse reads from the start of the string, so trailing
            // text is ignored, e.g. "10:00 AM" parses as 10:00.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date currentTime;
            Date openTimeObj = null;
            Date closeTimeObj = null;

            if (opentime != null && !opentime.isEmpty()) {
                openTimeObj = format.parse(opentime);
            }
            if (closetime != null && !closetime.isEmpty()) {
                closeTimeObj = format.parse(closetime);
            }

            Calendar now = Calendar.getInstance();
            String currentTimeStr = String.format("%02d:%02d",
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            currentTime = format.parse(currentTimeStr);

            // Play stays open when either time is missing. Otherwise it closes only when the
            // current time is at or after both times: with open 10:00 and close 12:00, 12:30 gives
            // "Time Up !", while 09:00 and 11:00 stay open.
            boolean isOpen = true;
            if (openTimeObj != null && closeTimeObj != null) {
                if (!currentTime.before(openTimeObj) && !currentTime.before(closeTimeObj)) {
                    isOpen = false;
                }
            }

            if (!isOpen) {
                Toast.makeText(GGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(GGameStage.this, GGameFinal.class);
                intent.putExtra("game", game);
                // The flag records whether the open time has passed. With open 10:00, a launch at
                // 11:00 gives "disable", while 09:00 or exactly 10:00 gives "enable"; with no open
                // time the flag is always "enable".
                if (openTimeObj != null && currentTime.after(openTimeObj)) {
                    intent.putExtra("disable", "disable");
                } else {
                    intent.putExtra("disable", "enable");
                }
                intent.putExtra("gamename", gamename);
                startActivity(intent);
            }
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
            // If time parsing fails, still open the game
            Intent intent = new Intent(GGameStage.this, GGameFinal.class);
            intent.putExtra("game", game);
            intent.putExtra("disable", "enable");
            intent.putExtra("gamename", gamename);
            startActivity(intent);
        }
    }

    /**
     * When the stored wallet is null or empty, the label keeps its current text; otherwise the
     * value is shown after a rupee sign.
     */
    private void updateWallet() {
        TextView points = findViewById(R.id.points);
        if (points != null) {
            String wallet = ShareprefManager.getExamData("wallet", GGameStage.this);
            if (wallet != null && !wallet.isEmpty()) {
                points.setText("₹" + wallet);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored balance on every return to this screen, e.g. when coming back from
        // the fund screen, so any change saved there is shown.
        updateWallet();
    }
}
