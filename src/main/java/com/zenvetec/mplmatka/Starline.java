/*
 * Shows a scrollable list of timed games plus four stored number pairs, and opens history screens
 * from two buttons. On create and on every pull-to-refresh, loadStarlineGames shows the cached
 * "gamelist3" list or built-in defaults at once, then runs a chain of dashboard requests. Each
 * request hands off to the next on failure or an empty answer: loadWithStarlineMode, then
 * loadFromDefaultMode. Any accepted list is written back to "gamelist3" and shown through
 * displayGames. Every response with a true status also passes through saveStarlineRates, which
 * refreshes the four pair labels.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvetec.mplmatka.ZENVETECAdapter.GReferal;
import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.api.api;
import com.zenvetec.mplmatka.model.Basic_SendData;
import com.zenvetec.mplmatka.model.DashboardGame;
import com.zenvetec.mplmatka.model.DashboardResponse;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state across restarts besides what it reads and writes through ShareprefManager; the
 * list, spinner and refresh indicator are driven only by the request chain below.
 */
public class Starline extends AppCompatActivity {

    private static final String TAG = "StarlineActivity";

    /**
     * Left in the refreshing state until some request in the chain succeeds, or until the last
     * mode finishes either way.
     */
    SwipeRefreshLayout pullToRefresh;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on each non-empty displayGames call; kept in a field so
     * onDestroy can detach its click listener.
     */
    private GReferal adapter;
    /**
     * A layout used as the spinner; only its visibility is toggled, and every use is null-checked.
     */
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_starline);

        // The inset listener is attached only if the layout has a view with this id.
        View rootView = findViewById(R.id.main);
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Edge-to-edge drawing puts content under the status and navigation bars, so the
                // root view is padded by their sizes to keep the list and buttons clear of them.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        // Must run first: displayGames dereferences recyclerView without a null check, and the
        // load path reads progressBar and pullToRefresh.
        initViews();
        loadStarlineGames();
    }

    private void initViews() {
        pullToRefresh = findViewById(R.id.pullToRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes won't alter its own size, so it can skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A refresh reruns the whole sequence, including the instant cache-or-defaults display and
        // all three request modes.
        pullToRefresh.setOnRefreshListener(() -> loadStarlineGames());

        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        // Fills the four labels from stored values before any request returns, so values from an
        // earlier session show immediately.
        updateRateTexts();

        TextView win = findViewById(R.id.win);
        if (win != null) {
            win.setOnClickListener(v -> {
                // Both history buttons open the same screen with "para" set to "1" and differ only
                // in the "type" title and "types" strings they pass.
                Intent intent = new Intent(this, History.class);
                intent.putExtra("type", "Winning History");
                intent.putExtra("types", "swinning");
                intent.putExtra("para", "1");
                startActivity(intent);
            });
        }

        TextView bid = findViewById(R.id.bid);
        if (bid != null) {
            bid.setOnClickListener(v -> {
                Intent intent = new Intent(this, History.class);
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "sbid");
                intent.putExtra("para", "1");
                startActivity(intent);
            });
        }
    }

    /**
     * Each label shows "first-second", and each half falls back to its own constant when the
     * stored value is null or empty. For example, stored "star1" = "5" with "star11" unset gives
     * put9 the text "5-95".
     */
    private void updateRateTexts() {
        TextView put9 = findViewById(R.id.put9);
        if (put9 != null) {
            String v1 = ShareprefManager.getExamData("star1", this);
            String v2 = ShareprefManager.getExamData("star11", this);
            put9.setText((v1 != null && !v1.isEmpty() ? v1 : "10") + "-" + (v2 != null && !v2.isEmpty() ? v2 : "95"));
        }
        TextView put10 = findViewById(R.id.put10);
        if (put10 != null) {
            String v1 = ShareprefManager.getExamData("star2", this);
            String v2 = ShareprefManager.getExamData("star22", this);
            put10.setText((v1 != null && !v1.isEmpty() ? v1 : "10") + "-" + (v2 != null && !v2.isEmpty() ? v2 : "1400"));
        }
        TextView put11 = findViewById(R.id.put11);
        if (put11 != null) {
            String v1 = ShareprefManager.getExamData("star3", this);
            String v2 = ShareprefManager.getExamData("star33", this);
            put11.setText((v1 != null && !v1.isEmpty() ? v1 : "10") + "-" + (v2 != null && !v2.isEmpty() ? v2 : "2800"));
        }
        TextView put12 = findViewById(R.id.put12);
        if (put12 != null) {
            String v1 = ShareprefManager.getExamData("star4", this);
            String v2 = ShareprefManager.getExamData("star44", this);
            put12.setText((v1 != null && !v1.isEmpty() ? v1 : "10") + "-" + (v2 != null && !v2.isEmpty() ? v2 : "7000"));
        }
    }

    /**
     * Writes only fields that are present and non-empty, so a response missing a field leaves the
     * earlier stored value in place. Labels are redrawn only if at least one value changed.
     */
    private void saveStarlineRates(DashboardResponse body) {
        if (body == null) return;
        boolean anySaved = false;
        // Each getter is called twice, once to test and once to store; the eight blocks pair each
        // getter with the key of the same name.
        if (body.getStar1() != null && !body.getStar1().isEmpty()) {
            ShareprefManager.setExamData("star1", body.getStar1(), this);
            anySaved = true;
        }
        if (body.getStar11() != null && !body.getStar11().isEmpty()) {
            ShareprefManager.setExamData("star11", body.getStar11(), this);
            anySaved = true;
        }
        if (body.getStar2() != null && !body.getStar2().isEmpty()) {
            ShareprefManager.setExamData("star2", body.getStar2(), this);
            anySaved = true;
        }
        if (body.getStar22() != null && !body.getStar22().isEmpty()) {
            ShareprefManager.setExamData("star22", body.getStar22(), this);
            anySaved = true;
        }
        if (body.getStar3() != null && !body.getStar3().isEmpty()) {
            ShareprefManager.setExamData("star3", body.getStar3(), this);
            anySaved = true;
        }
        if (body.getStar33() != null && !body.getStar33().isEmpty()) {
            ShareprefManager.setExamData("star33", body.getStar33(), this);
            anySaved = true;
        }
        if (body.getStar4() != null && !body.getStar4().isEmpty()) {
            ShareprefManager.setExamData("star4", body.getStar4(), this);
            anySaved = true;
        }
        if (body.getStar44() != null && !body.getStar44().isEmpty()) {
            ShareprefManager.setExamData("star44", body.getStar44(), this);
            anySaved = true;
        }
        if (anySaved) updateRateTexts();
    }

    /**
     * A null or empty list returns early, leaving whatever list is already on screen in place
     * rather than clearing it.
     */
    private void displayGames(List<DashboardGame> games) {
        if (games == null || games.isEmpty()) return;
        adapter = new GReferal(Starline.this, games, "1");
        // Tapping an item only shows a short toast built from the item's string form; no screen is
        // opened from this list.
        adapter.setOnItemClickListener(item -> Toast.makeText(Starline.this, "Market is closed: " + item, Toast.LENGTH_SHORT).show());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Check if the game list differs from the regular game list.
     * Returns true if games appear to be starlines.
     */
    private boolean isStarlineList(List<DashboardGame> games) {
        if (games == null || games.isEmpty()) return false;
        // Compare with the regular gamelist by the first game name
        List<DashboardGame> regularList = ShareprefManager.getList("gamelist", this);
        // With no regular list stored, any non-empty list counts as distinct. A null first name in
        // the candidate list also counts as distinct, because equalsIgnoreCase(null) is false.
        // Example: regular first name "Abc" and candidate first name "ABC" give false.
        if (regularList != null && !regularList.isEmpty()) {
            String regularFirst = regularList.get(0).getGame_name();
            String newFirst = games.get(0).getGame_name();
            if (regularFirst != null && regularFirst.equalsIgnoreCase(newFirst)) {
                return false; // same as regular list = not starlines
            }
        }
        return true; // different from regular list = likely starlines
    }

    /**
     * Returns a default hardcoded starline game list (12 games).
     */
    private List<DashboardGame> getDefaultStarlineGames() {
        // Entry i is built from position i of all four arrays. The arrays must stay the same
        // length and in the same order.
        List<DashboardGame> games = new ArrayList<>();
        String[] gameNames = {
            "10:00 AM", "11:00 AM", "12:00 PM", "01:00 PM",
            "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM",
            "07:00 PM", "08:00 PM", "09:00 PM", "10:00 PM"
        };
        String[] timings = {
            "00:00", "00:00", "00:00", "00:00",
            "00:00", "00:00", "00:00", "00:00",
            "00:00", "00:00", "00:00", "00:00"
        };
        String[] openTimes = {
            "10:00", "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00", "17:00",
            "19:00", "20:00", "21:00", "22:00"
        };
        String[] closeTimes = {
            "09:00 AM", "10:00 AM", "11:00 AM", "12:00 PM",
            "01:00 PM", "02:00 PM", "03:00 PM", "04:00 PM",
            "06:00 PM", "07:00 PM", "08:00 PM", "09:00 PM"
        };

        // Entry 0 takes the name "10:00 AM" four times, with timing "00:00", open "10:00" and
        // close "09:00 AM", followed by the fixed "1", "*** - *" and an empty list.
        for (int i = 0; i < gameNames.length; i++) {
            games.add(new DashboardGame(
                    gameNames[i],
                    gameNames[i],
                    timings[i],
                    openTimes[i],
                    gameNames[i],
                    closeTimes[i],
                    gameNames[i],
                    "1",
                    "*** - *",
                    new ArrayList<>()
            ));
        }
        return games;
    }

    /**
     * Shows something at once (the cached list or the built-in defaults), then asks the server in
     * up to three modes: "ZENVETECStarline", then "Starline", then an empty mode. Each step runs
     * only when the one before failed or gave no usable list. Pull-to-refresh calls this again, so
     * the cache and default display also repeat on every refresh.
     */
    private void loadStarlineGames() {
        // First, show cached starline data instantly
        List<DashboardGame> cached = ShareprefManager.getList("gamelist3", this);
        // A cached list whose first name matches the regular "gamelist" is skipped in favour of
        // the defaults.
        if (cached != null && !cached.isEmpty() && isStarlineList(cached)) {
            displayGames(cached);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        } else {
            // No valid cache — show default hardcoded starlines so page isn't empty
            List<DashboardGame> defaults = getDefaultStarlineGames();
            displayGames(defaults);
            // The spinner stays visible over the defaults to show that real data is still loading;
            // the cached path hides it because real data is already on screen.
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }

        // Then, fetch from the server or fall back
        String token = ShareprefManager.getExamData("TOKEN", this);
        // Token and username are read once here and passed unchanged down the chain, so every
        // fallback request uses the same credentials.
        String username = ShareprefManager.getExamData("USERNAME", this);

        api http = RetrofitClient.getRetrofit().create(api.class);
        Log.d(TAG, "Requesting Starline games for username: " + username);
        // The last constructor argument selects the mode; the later steps rebuild the same object
        // with "Starline" and then with an empty string.
        Basic_SendData sendData = new Basic_SendData(username, token, getString(R.string.subdomain), "ZENVETECStarline");

        // enqueue returns at once, so onCreate finishes while the list still shows the cached or
        // default entries.
        http.Dashboard(sendData).enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                List<DashboardGame> games = null;
                // Retrofit gives a null body for non-2xx replies, so those fall through to the
                // next mode just like a false status.
                if (response.body() != null && response.body().isStatus()) {
                        saveStarlineRates(response.body());
                        // A non-empty game3 wins; the general game list is taken only if
                        // isStarlineList says it differs from the stored regular list.
                        if (response.body().getGame3() != null && !response.body().getGame3().isEmpty()) {
                            games = response.body().getGame3();
                        } else if (response.body().getGame() != null && isStarlineList(response.body().getGame())) {
                            games = response.body().getGame();
                        }
                    }
                if (games != null && !games.isEmpty()) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        if (pullToRefresh != null) pullToRefresh.setRefreshing(false);
                        // Overwrites the cache, so the next open or refresh shows this list
                        // instantly.
                        ShareprefManager.setDashboardList("gamelist3", games, Starline.this);
                        displayGames(games);
                    } else {
                        // No starline games in the response, try starline mode
                        loadWithStarlineMode(http, username, token);
                    }
            }

            // A transport failure takes the same next step as an empty answer, so the later modes
            // cannot tell the two apart.
            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                // Try starline mode second, then defaultMode
                loadWithStarlineMode(http, username, token);
            }
        });
    }

    /**
     * Try fetching with mode="Starline"
     */
    private void loadWithStarlineMode(api http, String username, String token) {
        // Same request as the first step with only the mode string changed; the response handling
        // below mirrors the first step.
        Basic_SendData sendData = new Basic_SendData(username, token, getString(R.string.subdomain), "Starline");

        http.Dashboard(sendData).enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                List<DashboardGame> games = null;
                if (response.body() != null && response.body().isStatus()) {
                        saveStarlineRates(response.body());
                        if (response.body().getGame3() != null && !response.body().getGame3().isEmpty()) {
                            games = response.body().getGame3();
                        } else if (response.body().getGame() != null && isStarlineList(response.body().getGame())) {
                            games = response.body().getGame();
                        }
                    }
                if (games != null && !games.isEmpty()) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        if (pullToRefresh != null) pullToRefresh.setRefreshing(false);
                        ShareprefManager.setDashboardList("gamelist3", games, Starline.this);
                        displayGames(games);
                    } else {
                        // The same service instance and credentials are passed on, so the last
                        // step needs no new Retrofit setup.
                        loadFromDefaultMode(http, username, token);
                    }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                loadFromDefaultMode(http, username, token);
            }
        });
    }

    /**
     * Last step of the chain, and the only one whose callbacks always hide the spinner and stop
     * refreshing, whichever branch runs.
     */
    private void loadFromDefaultMode(api http, String username, String token) {
        Basic_SendData sendData = new Basic_SendData(username, token, getString(R.string.subdomain), "");

        http.Dashboard(sendData).enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (pullToRefresh != null) pullToRefresh.setRefreshing(false);

                List<DashboardGame> games = null;
                if (response.body() != null && response.body().isStatus()) {
                        saveStarlineRates(response.body());
                        // Only game3 is accepted here; unlike the two earlier modes, the general
                        // game list is never used in this mode.
                        if (response.body().getGame3() != null && !response.body().getGame3().isEmpty()) {
                            games = response.body().getGame3();
                        }
                    }
                if (games != null && !games.isEmpty()) {
                    ShareprefManager.setDashboardList("gamelist3", games, Starline.this);
                    displayGames(games);
                } else {
                        // Fallback to cached gamelist3
                        List<DashboardGame> fallback = ShareprefManager.getList("gamelist3", Starline.this);
                        // The cache is re-read rather than reused from loadStarlineGames, and it
                        // passes only if it still differs from the regular list; otherwise the
                        // defaults are shown.
                        if (fallback != null && !fallback.isEmpty() && isStarlineList(fallback)) {
                            displayGames(fallback);
                        } else {
                            // Final fallback: hardcoded defaults
                            displayGames(getDefaultStarlineGames());
                        }
                }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (pullToRefresh != null) pullToRefresh.setRefreshing(false);
                // A failure uses the same cache-then-defaults fallback as an empty success, so the
                // screen always ends with a non-empty list.
                List<DashboardGame> fallback = ShareprefManager.getList("gamelist3", Starline.this);
                if (fallback != null && !fallback.isEmpty() && isStarlineList(fallback)) {
                    displayGames(fallback);
                } else {
                    // Final fallback: hardcoded defaults
                    displayGames(getDefaultStarlineGames());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the click listener, whose lambda refers to this activity, so the adapter no
        // longer holds it after the screen is gone.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }
    }
}
