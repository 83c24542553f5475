/*
 * Shows the bet-type menu for one game and opens the matching entry screen when the user taps an
 * option, but only inside that game's time window. onCreate reads the game name, open time, close
 * time and a mode flag from the launching Intent. The mode flag decides which options stay visible
 * and sets the starlines field. Each option's click handler compares the current time of day
 * against the open and close times, then either starts its target activity with a shared set of
 * extras or shows a "Time Up !" toast. The screen also wires header, wallet and bottom navigation
 * buttons, and shows the stored wallet balance in onCreate and again in onResume.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Expects the Intent extras gamename, opentime, closetime and para from whatever screen launches
 * it; opentime and closetime must be "HH:mm" strings for the click handlers to proceed.
 */
public class GameStage extends AppCompatActivity {

    /**
     * Holds "no" until onCreate sees para equal to "1" and switches it to "yes". It is a field
     * rather than a local, and the click handlers read it at tap time, so every launched screen
     * receives the value onCreate settled on.
     */
    String starlines = "no";
    /**
     * Replaces normal back navigation with a jump to Main_Screen; the header back views below also
     * call this method, so all three paths behave the same.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(GameStage.this, Main_Screen.class);
        // NEW_TASK together with CLEAR_TASK wipes the existing task before Main_Screen starts, so
        // Main_Screen ends up as the only activity in the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Runs after startActivity, so the default back handling finishes this activity once the
        // new root screen has been requested.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so the window draws behind the system bars from the start;
        // the inset listener below then keeps content out from under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_game_stage);

        // Edge-to-Edge inset handling
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the root view by the current status and navigation bar sizes. It returns the
            // insets unconsumed, so child views can still read them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        View single = findViewById(R.id.single);
        TextView nameview = findViewById(R.id.namee);
        // These extras are read once and captured by the anonymous listeners below, which is
        // allowed because the locals are never reassigned.
        String name = getIntent().getStringExtra("gamename");
        nameview.setText(name);
        String opentime = getIntent().getStringExtra("opentime");
        String closetime = getIntent().getStringExtra("closetime");

        // Mode flag for the menu: the string "1" selects the reduced menu, and any other value
        // shows the full one. It is compared with equals on the extra itself, so the caller has to
        // supply it.
        String para = getIntent().getStringExtra("para");

        // Each option view is looked up by layout id; the local names do not always match the
        // activity they open, so check the Intent in each handler before changing one.
        View jodibulk = findViewById(R.id.img6);
        View jodiclick = findViewById(R.id.img7);
        View starline = findViewById(R.id.img5);
        View spcomba = findViewById(R.id.img12);
        View spdp = findViewById(R.id.img13);
        View spdptp3view = findViewById(R.id.img8);
        View spdptp2view = findViewById(R.id.img14);
        View dpcombo = findViewById(R.id.img11);
        LinearLayout extralayout = findViewById(R.id.extra);
        View panelspinner = findViewById(R.id.img10);
        LinearLayout extralayout2 = findViewById(R.id.extra2);
        View spmotor = findViewById(R.id.img9);
        View singlepanabulk1 = findViewById(R.id.img15);
        View doublepanabulk1 = findViewById(R.id.img16);

        // With para "1", the starline, jodibulk and jodiclick options and both extra rows are
        // hidden, and starlines becomes "yes" for every later launch.
        if (para.equals("1")) {
            starline.setVisibility(View.GONE);
            // Set here, before any listener is attached, so no tap can ever see the default "no"
            // once this branch has run.
            starlines = "yes";
            jodibulk.setVisibility(View.GONE);
            jodiclick.setVisibility(View.GONE);
            extralayout.setVisibility(View.GONE);
            extralayout2.setVisibility(View.GONE);
        } else {
            // The else branch makes only the three single options visible and leaves both extra
            // rows in whatever state the layout file gives them.
            starline.setVisibility(View.VISIBLE);
            jodibulk.setVisibility(View.VISIBLE);
            jodiclick.setVisibility(View.VISIBLE);
        }

        // Opens singledigit with game code "1". The check passes when the current minute is
        // earlier than either the open time or the close time. Example with opentime "10:00" and
        // closetime "12:00": at 09:30 it is before both and proceeds; at 11:30 it is past open but
        // before close and still proceeds; at 12:00 or later it is before neither and the toast
        // shows.
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A new formatter is built on every tap. Parsing "HH:mm" yields Dates on the
                    // same epoch day in the default time zone, so before and after compare only
                    // the time of day.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    // The current time is rebuilt from Calendar as "hour:minute" without zero
                    // padding, for example 9:05 becomes "9:5"; the parser still reads this as
                    // 09:05 because the fields are split by the colon. The seconds are dropped, so
                    // the whole current minute counts as that minute.
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, singledigit.class);
                        // Every handler sends the same six extras — game, starlines, opentime,
                        // closetime, disable and gamename — and only the game code and the target
                        // class differ between them.
                        intent.putExtra("game", "1");
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("closetime", closetime);
                        // The disable extra records whether the open time has already passed. At
                        // 11:30 with open 10:00 it is "disable"; at 09:30 it is "enable". At
                        // exactly 10:00 after is false, so it is also "enable".
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        // Reached once the current minute equals or passes both times; with open
                        // 10:00 and close 12:00, a tap at 12:00 lands here.
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    // A time string that does not parse ends up here; the error is only printed,
                    // so the tap then does nothing visible.
                    e.printStackTrace();
                }
            }
        });


        // Opens singlepanna with game code "3" under the same window rule as the single option: it
        // proceeds before open or before close.
        View single_panna = findViewById(R.id.img2);
        single_panna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, singlepanna.class);
                        intent.putExtra("game", "3");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens doublepanna with game code "4" under the same window rule as the single option.
        View double_panna = findViewById(R.id.img3);
        double_panna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, doublepanna.class);
                        intent.putExtra("game", "4");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens triplepanna with game code "5" under the same window rule as the single option.
        View tripple_panna = findViewById(R.id.img4);
        tripple_panna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, triplepanna.class);
                        intent.putExtra("game", "5");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens GameFinal with game code "6", using a stricter check than the options above: only
        // a current minute earlier than the open time proceeds. With open 10:00 and close 12:00, a
        // tap at 09:59 proceeds, while a tap at 10:00 or 11:30 shows the toast even though close
        // has not come.
        starline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    // The close time is parsed but plays no part in this decision; only the open
                    // time gates this option.
                    if (d_currenttime.before(d_opentime)) {
                        Intent intent = new Intent(GameStage.this, GameFinal.class);
                        intent.putExtra("game", "6");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Also opens GameFinal, but with game code "7", under the same open-time-only check as the
        // starline option; the game code is all that tells the two launches apart.
        jodibulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime)) {
                        Intent intent = new Intent(GameStage.this, GameFinal.class);
                        intent.putExtra("game", "7");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens jodidigit with game code "2". Only taps earlier than the open time proceed.
        jodiclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime)) {
                        Intent intent = new Intent(GameStage.this, jodidigit.class);
                        intent.putExtra("game", "2");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("closetime", closetime);
                        intent.putExtra("starlines", starlines);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });



        // This view opens the jodibulk activity, not a combo screen, with game code "2". It uses
        // the open-time-only check.
        spcomba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime)) {
                        Intent intent = new Intent(GameStage.this, jodibulk.class);
                        intent.putExtra("game", "2");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("closetime", closetime);
                        intent.putExtra("starlines", starlines);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens spdptp3 with game code "2", again under the open-time-only check, so three
        // handlers share game code "2" and differ only by target class.
        spdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime)) {
                        Intent intent = new Intent(GameStage.this, spdptp3.class);
                        intent.putExtra("game", "2");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("closetime", closetime);
                        intent.putExtra("starlines", starlines);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Despite the view's name, this handler opens singledigitbulk with game code "1". It uses
        // the open-or-close window rule.
        spdptp3view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, singledigitbulk.class);
                        intent.putExtra("game", "1");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens spdptp2 with game code "5" under the open-or-close window rule.
        spdptp2view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, spdptp2.class);
                        intent.putExtra("game", "5");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens the spmotor activity with game code "3" under the open-or-close window rule; the
        // local view shares the target class's name.
        spmotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, spmotor.class);
                        intent.putExtra("game", "3");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens dpmotor with game code "4" under the open-or-close window rule.
        panelspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, dpmotor.class);
                        intent.putExtra("game", "4");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens spdptp with game code "5" under the open-or-close window rule.
        dpcombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, spdptp.class);
                        intent.putExtra("game", "5");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens singlepanabulk with game code "3" under the open-or-close window rule.
        singlepanabulk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, singlepanabulk.class);
                        intent.putExtra("game", "3");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens doublepanabulk with game code "4" under the open-or-close window rule; it is the
        // last of the sixteen option handlers.
        doublepanabulk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date d_opentime = sdf.parse(opentime);
                    Date d_closetime = sdf.parse(closetime);
                    // Get the current time
                    Calendar now = Calendar.getInstance();
                    // Parse the current time in the same format as your times
                    Date d_currenttime = sdf.parse(String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE)));
                    if (d_currenttime.before(d_opentime) || d_currenttime.before(d_closetime)) {
                        Intent intent = new Intent(GameStage.this, doublepanabulk.class);
                        intent.putExtra("game", "4");
                        intent.putExtra("opentime", opentime);
                        intent.putExtra("starlines", starlines);
                        intent.putExtra("closetime", closetime);
                        if (d_currenttime.after(d_opentime)) {
                            intent.putExtra("disable", "disable");
                        } else {
                            intent.putExtra("disable", "enable");
                        }
                        intent.putExtra("gamename", name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Top header back
        View backCard = findViewById(R.id.back_card);
        // findViewById returns null when the layout has no view with this id, so each optional
        // header or footer view is checked before a listener is attached.
        if (backCard != null) {
            // Calls onBackPressed directly so the header back arrow clears the task and returns to
            // Main_Screen, just like the system back key.
            backCard.setOnClickListener(v -> onBackPressed());
        }

        View backBtn = findViewById(R.id.back);
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> onBackPressed());
        }

        // Points / Wallet balance
        TextView points = findViewById(R.id.points);
        if (points != null) {
            // Reads the balance string saved under the key "wallet". A null or empty result leaves
            // the TextView showing whatever text the layout gave it.
            String balance = ShareprefManager.getExamData("wallet", this);
            if (balance != null && !balance.isEmpty()) {
                // Adds a rupee sign and shows the stored text as is; a stored "250" displays as
                // "₹250".
                points.setText("₹" + balance);
            }
        }

        // Wallet pill → Add Funds
        View walletPill = findViewById(R.id.wallet_pill);
        if (walletPill != null) {
            // The wallet pill and b3 both open activityfund the same way.
            walletPill.setOnClickListener(v -> {
                Intent intent = new Intent(GameStage.this, activityfund.class);
                // CLEAR_TOP means that if activityfund is already in this task, the activities
                // above it are finished and that instance is brought forward instead of a new one
                // being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        // Bottom navigation: b1 opens History, b2 opens bidd, homme opens Main_Screen, b3 opens
        // activityfund and b4 opens Profile, each with CLEAR_TOP.
        View b1 = findViewById(R.id.b1);
        if (b1 != null) {
            b1.setOnClickListener(v -> {
                Intent intent = new Intent(GameStage.this, History.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b2 = findViewById(R.id.b2);
        if (b2 != null) {
            b2.setOnClickListener(v -> {
                Intent intent = new Intent(GameStage.this, bidd.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View homme = findViewById(R.id.homme);
        if (homme != null) {
            homme.setOnClickListener(v -> {
                // Unlike onBackPressed, this home button uses CLEAR_TOP only, so activities below
                // Main_Screen in the task stay in place.
                Intent intent = new Intent(GameStage.this, Main_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b3 = findViewById(R.id.b3);
        if (b3 != null) {
            b3.setOnClickListener(v -> {
                Intent intent = new Intent(GameStage.this, activityfund.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        View b4 = findViewById(R.id.b4);
        if (b4 != null) {
            b4.setOnClickListener(v -> {
                Intent intent = new Intent(GameStage.this, Profile.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void onResume() {
        // Reloads the balance each time the screen returns to the foreground, for example after
        // coming back from activityfund, so the header shows the latest stored value. On first
        // launch onResume runs right after onCreate, so the same text is set twice.
        super.onResume();
        TextView points = findViewById(R.id.points);
        if (points != null) {
            String balance = ShareprefManager.getExamData("wallet", this);
            // The same null-or-empty guard as in onCreate: a missing stored balance never clears a
            // value already on screen.
            if (balance != null && !balance.isEmpty()) {
                points.setText("₹" + balance);
            }
        }
    }
}
