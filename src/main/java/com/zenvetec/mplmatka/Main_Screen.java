/*
 * Runs the home screen shown after login. On create it sets up push messaging, binds the drawer
 * and the many navigation taps, asks for permissions and fetches the dashboard. loadDashboard
 * sends the saved username and token; a successful reply fills the header, builds the market list,
 * copies most reply fields into shared preferences and compares the server's version string with
 * the installed one. Later screens and the contact buttons read those preferences, and the buttons
 * first try the numbers held in currentContactNumber1/2. An update tap downloads an APK through
 * DownloadManager, and a broadcast receiver opens the installer when that download finishes.
 */
package com.zenvetec.mplmatka;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvetec.mplmatka.ZENVETECAdapter.Referal;
import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.api.api;
import com.zenvetec.mplmatka.model.Basic_SendData;
import com.zenvetec.mplmatka.model.DashboardPayment;
import com.zenvetec.mplmatka.model.DashboardResponse;
import com.zenvetec.mplmatka.model.DashboardResponseData;
import com.zenvetec.mplmatka.model.PaymentSettings;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.io.File;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main_Screen extends AppCompatActivity {

    /**
     * Card bound in onCreate after the first dashboard request is sent. Tapping it asks the server
     * which payment screen to open.
     */
    CardView addmoney;

    /**
     * Created on the first showSkeletonLoading call and reused by every later load, so repeated
     * refreshes do not allocate new animations.
     */
    private AlphaAnimation skeletonAnimation;
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult to tell the two prompts apart.
     */
    private static final int REQUEST_NOTIFICATION_PERMISSION = 100;
    private static final int REQUEST_STORAGE_PERMISSION = 101;
    private RecyclerView recyclerView;
    private Referal adapter;
    private SwipeRefreshLayout pullToRefresh;
    private RelativeLayout progressBar, updateDiv, popup;
    private LinearLayout layoutSkeletonLoading;
    private TextView popupMessage, addpointtext, currentVersionText, newVersionText, whatsappNumber1, whatsappNumber2;
    private AppCompatButton buttonOk;
    private TextView updateButton, refreshButton;
    private LinearLayout walliconn, whatsappBtn1, whatsappBtn2;
    /**
     * accountFlag is null until the first successful dashboard reply, then "1" for an inactive
     * account and "0" otherwise. The passbook drawer item opens only for "0", and the flag is also
     * handed to the list adapter. whatsAppValue and callValue hold the last reply's numbers.
     */
    private String accountFlag = null, whatsAppValue = null, callValue = null;
    /**
     * Filled asynchronously by the token task in onCreate. It stays null until that task
     * completes, and also if the fetch fails.
     */
    private String fcmToken;
    /**
     * These start as empty strings rather than null, so the TextUtils.isEmpty checks in the click
     * handlers fall back to preferences. updateContactNumbers only overwrites them with non-empty
     * values, so a later blank value keeps the earlier number.
     */
    private String currentContactNumber1 = "", currentContactNumber2 = "";
    /**
     * Source address for the update download in downloadApk. It is public, so other code can
     * change it before the update button is tapped.
     */
    public String apkUrl = "https://downloads.example/app/App.apk";
    private DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue. The receiver compares incoming completion broadcasts
     * against it and ignores those of other downloads.
     */
    public long downloadId;
    /**
     * Shown as a non-cancelable dialog while the APK downloads, and dismissed by downloadReceiver
     * when the matching download completes.
     */
    public ProgressDialog progressDialog;

    /**
     * Blink on the add-points label. onPause clears it, so onResume starts it again.
     */
    private AlphaAnimation blinkAnimation;

    /**
     * Replaces the default back behaviour with a confirmation dialog. Only the Yes button finishes
     * the activity; No and cancelling the dialog leave the screen open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View layout = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // The window background is made transparent so that only the inflated layout's own
            // background shows around the dialog content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        AppCompatButton btnYes = layout.findViewById(R.id.btn_yes);
        AppCompatButton btnNo = layout.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(v -> {
            // The dialog is dismissed before finish so its window is not still attached when the
            // activity goes away.
            dialog.dismiss();
            finish();
        });

        btnNo.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * The setup order matters here. initializeViews must run first, because setupAnimations starts
     * an animation on addpointtext and setupClickListeners reads the WhatsApp button fields, both
     * of which it binds. loadDashboard comes after them because its callbacks use pullToRefresh
     * and recyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        TextView mtext = findViewById(R.id.mtext);
        // A TextView must be in the selected state before marquee scrolling of its text will run.
        mtext.setSelected(true);

        // NotificationChannel exists only from API 26, so both the topic subscription and the
        // channel creation are limited to those versions. The token fetch below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Initializes Firebase only when no app instance is registered yet for this context.
            if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
                FirebaseApp.initializeApp(getApplicationContext());
            }

            FirebaseMessaging.getInstance().subscribeToTopic("psmatka")
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.d("FCM_TOPIC", "Subscribed to topic successfully");
                        } else {
                            Log.e("FCM_TOPIC_ERROR", "Topic subscription failed", task.getException());
                        }
                    });

            // The channel id is the same string as the topic name. Calling
            // createNotificationChannel on every create is harmless: for an id that already
            // exists, the system only updates its name and description.
            NotificationChannel channel = new NotificationChannel(
                    "psmatka",
                    "psmatka Notifications",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Channel for psmatka App");
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // The completion listener runs later, so fcmToken is still null while the rest of onCreate
        // executes. On failure the error is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FCM_TOKEN", "Token fetched");
                        fcmToken = task.getResult();
                    } else {
                        Log.e("FCM_TOKEN_ERROR", "Token fetch failed", task.getException());
                    }
                });

        initializeViews();
        setupAnimations();
        setupToolbarAndDrawer();
        setupClickListeners();
        requestPermissions();

        // The first dashboard load is started here; pull-to-refresh calls the same method again
        // later.
        loadDashboard();

        // The add-money listener is wired after loadDashboard is called. Because the network reply
        // is asynchronous, the card is still bound before that reply can arrive.
        addmoney = findViewById(R.id.addmoney);
        addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchPaymentSettings();
            }
        });
    }

    /**
     * Binds every view field and seeds the contact numbers from preferences, so the WhatsApp
     * buttons have a number before any network reply arrives. It also configures the list and the
     * pull, popup and update buttons.
     */
    private void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        progressBar = findViewById(R.id.progress);
        layoutSkeletonLoading = findViewById(R.id.layout_skeleton_loading);
        addpointtext = findViewById(R.id.addpointtext);
        walliconn = findViewById(R.id.walliconn);
        popup = findViewById(R.id.popuuuuu);
        popupMessage = findViewById(R.id.gamesss);
        buttonOk = findViewById(R.id.buttonOk);
        updateDiv = findViewById(R.id.updatediv);
        currentVersionText = findViewById(R.id.updatetext1);
        newVersionText = findViewById(R.id.updatetext2);
        updateButton = findViewById(R.id.updatebutton);
        refreshButton = findViewById(R.id.refresh);
        whatsappNumber1 = findViewById(R.id.whatsapp_number_1);
        whatsappNumber2 = findViewById(R.id.whatsapp_number_2);
        whatsappBtn1 = findViewById(R.id.whatsapp_btn_1);
        whatsappBtn2 = findViewById(R.id.whatsapp_btn_2);

        // Must run after whatsappNumber1/2 are bound, because updateContactNumbers writes the
        // formatted numbers into those labels.
        loadContactNumbersFromPrefs();

        // The update banner stays hidden until checkForUpdates finds a differing server version.
        updateDiv.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling disabled, the list hands scrolling to its parent rather than
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        // Keeps up to 20 off-screen row views ready for reuse without rebinding them.
        recyclerView.setItemViewCacheSize(20);

        // Pulling down reloads the dashboard. Both the response and the failure callback reset the
        // refreshing indicator, so it cannot stay stuck on.
        pullToRefresh.setOnRefreshListener(() -> {
            pullToRefresh.setRefreshing(true);
            loadDashboard();
        });

        buttonOk.setOnClickListener(view -> popup.setVisibility(View.GONE));
        // Goes through startDownload, which returns without doing anything when storage permission
        // has not been granted.
        updateButton.setOnClickListener(view -> startDownload());
        // The refresh button only hides the update banner; it does not reload any data.
        refreshButton.setOnClickListener(view -> updateDiv.setVisibility(View.GONE));
    }

    private void setupAnimations() {
        // Fades from 0 to 1 over 500 ms and then reverses indefinitely, so the label completes one
        // full blink every second.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setStartOffset(0);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        addpointtext.startAnimation(blinkAnimation);

        startInfiniteRotation();
    }

    /**
     * Shows the toolbar with its title hidden and links the hamburger icon to the drawer through
     * ActionBarDrawerToggle. syncState makes the icon match the drawer's current open or closed
     * state.
     */
    private void setupToolbarAndDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        // Colours the hamburger/arrow icon with the theme colour.
        toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.theme));
        toggle.syncState();
    }

    /**
     * Binds every drawer and bottom-bar tap. Most taps simply start another screen; several add
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing copy of that screen in the back stack is reused and
     * the activities above it are closed.
     */
    private void setupClickListeners() {
        findViewById(R.id.starline).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, Starline.class)));

        findViewById(R.id.galidesawar).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, GaliDesawar.class)));

        findViewById(R.id.Withdraw).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, WithdrawPoint.class)));

        // Relaunches this screen with its own intent and CLEAR_TOP. For a standard activity this
        // finishes the current instance and creates a new one, which reloads the dashboard.
        findViewById(R.id.section1).setOnClickListener(view -> {
            Intent intent = new Intent(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.section2).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, Profile.class)));

        findViewById(R.id.section16).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, Password.class)));

        findViewById(R.id.notifications).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, TransferPoint.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.timetables).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, Timetable.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Opens the passbook only when accountFlag is "0". Before the first reply (null) or for an
        // inactive account ("1"), the tap does nothing. The bottom-bar b2 button opens the
        // passbook without this check.
        findViewById(R.id.section3).setOnClickListener(view -> {
            if ("0".equals(accountFlag)) {
                startActivity(new Intent(Main_Screen.this, activitypassbook.class));
            }
        });

        findViewById(R.id.section9).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, Bank.class)));

        findViewById(R.id.section10).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, HowPlay.class)));

        // The extras select the bid history in the shared History screen: a title, the type "bid"
        // and the parameter "0".
        findViewById(R.id.section8).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, History.class);
            intent.putExtra("type", "Bid History");
            intent.putExtra("types", "bid");
            intent.putExtra("para", "0");
            startActivity(intent);
        });

        // Passes "0" as the games extra to the rates screen.
        findViewById(R.id.section12).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, GameRates.class);
            intent.putExtra("games", "0");
            startActivity(intent);
        });

        // Sends a plain-text share message through the system chooser, so the user picks which app
        // shares it.
        findViewById(R.id.section13).setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download MPL Matka and earn coins at home!\nDownload now: https://share.example/");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        });

        findViewById(R.id.section11).setOnClickListener(view ->
                startActivity(new Intent(Main_Screen.this, Contactus.class)));

        findViewById(R.id.b1).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, bidd.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.b2).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, activitypassbook.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.b3).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, activityfund.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.homme).setOnClickListener(view -> {
            Intent intent = new Intent(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        findViewById(R.id.yogesh).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, Notification.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Uses the primary number and falls back to the stored "whatsapp" preference while no
        // primary number has been set.
        findViewById(R.id.b4).setOnClickListener(view -> {
            String phoneNumber = TextUtils.isEmpty(currentContactNumber1) ?
                    ShareprefManager.getExamData("whatsapp", Main_Screen.this) : currentContactNumber1;
            openWhatsApp(phoneNumber);
        });

        // findViewById returns null when the layout lacks this id, so the guard skips the wiring
        // instead of crashing.
        if (whatsappBtn1 != null) {
            whatsappBtn1.setOnClickListener(view -> {
                String phoneNumber = TextUtils.isEmpty(currentContactNumber1) ?
                        ShareprefManager.getExamData("whatsapp", Main_Screen.this) : currentContactNumber1;
                openWhatsApp(phoneNumber);
            });
        }

        if (whatsappBtn2 != null) {
            // The first non-empty value wins: currentContactNumber2, then the "call", "call2" and
            // "whatsapp" preferences in that order. For example, with number2 and "call" both
            // empty but "call2" set, the chat opens to the "call2" number.
            whatsappBtn2.setOnClickListener(view -> {
                String phoneNumber = !TextUtils.isEmpty(currentContactNumber2) ? currentContactNumber2 :
                        ShareprefManager.getExamData("call", Main_Screen.this);
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = ShareprefManager.getExamData("call2", Main_Screen.this);
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = ShareprefManager.getExamData("whatsapp", Main_Screen.this);
                }
                openWhatsApp(phoneNumber);
            });
        }

        // Behaves the same as the first WhatsApp button: the primary number, otherwise the stored
        // "whatsapp" preference.
        findViewById(R.id.whatsappcard).setOnClickListener(view -> {
            String phoneNumber = !TextUtils.isEmpty(currentContactNumber1) ? currentContactNumber1 :
                    ShareprefManager.getExamData("whatsapp", Main_Screen.this);
            openWhatsApp(phoneNumber);
        });

        // Logs out by overwriting TOKEN and USERNAME with empty strings; all other stored
        // preferences remain. NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
        // cannot return to this screen.
        findViewById(R.id.section15).setOnClickListener(view -> {
            Intent intent = new Intent(Main_Screen.this, Login.class);
            ShareprefManager.setExamData("TOKEN", "", Main_Screen.this);
            ShareprefManager.setExamData("USERNAME", "", Main_Screen.this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    /**
     * Asks for notification permission only on API 33 and above, where it exists, and asks for
     * storage permission on every version. Both prompts can be requested back to back during
     * onCreate.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_NOTIFICATION_PERMISSION);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Builds a 2-second, linear, full 0–360 degree turn that pivots on the view's centre. A repeat
     * count of 0 means it turns once.
     */
    private void startInfiniteRotation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(0);
    }

    /**
     * Shows the pulsing placeholder while the dashboard loads. The alpha moves between 0.45 and 1
     * over 750 ms in each direction.
     */
    private void showSkeletonLoading() {
        if (layoutSkeletonLoading != null) {
            layoutSkeletonLoading.setVisibility(View.VISIBLE);
            if (skeletonAnimation == null) {
                skeletonAnimation = new AlphaAnimation(0.45f, 1.0f);
                skeletonAnimation.setDuration(750);
                skeletonAnimation.setRepeatMode(Animation.REVERSE);
                skeletonAnimation.setRepeatCount(Animation.INFINITE);
            }
            layoutSkeletonLoading.startAnimation(skeletonAnimation);
        }

        if (recyclerView != null) {
            // The list is hidden only when it has no rows yet. On a refresh the existing rows stay
            // visible instead of blinking out.
            if (adapter == null || adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the pulse, hides the placeholder and makes the list visible, whether or not the
     * request succeeded.
     */
    private void hideSkeletonLoading() {
        if (layoutSkeletonLoading != null) {
            layoutSkeletonLoading.clearAnimation();
            layoutSkeletonLoading.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the dashboard asynchronously; Retrofit delivers the callbacks on the main thread, so
     * they can touch views directly. Both callbacks hide the placeholder and stop the refresh
     * indicator. A reply counts as success only with an HTTP success code, a body and status true;
     * anything else just shows a toast and keeps the previously loaded data on screen.
     */
    private void loadDashboard() {
        // Show skeleton loading
        showSkeletonLoading();

        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);

        // A new service proxy is created on each call from the shared Retrofit instance.
        api apiService = RetrofitClient.getRetrofit().create(api.class);

        // Credentials come from preferences; after logout they are empty strings, and they are
        // sent as they are.
        Call<DashboardResponse> call = apiService.Dashboard(new Basic_SendData(username, token, getString(R.string.subdomain), ""));
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                hideSkeletonLoading();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                pullToRefresh.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    DashboardResponse data = response.body();

                    // The three game lists, the withdraw balance and the withdraw terms are saved
                    // before the UI is built from the reply.
                    ShareprefManager.setDashboardList("gamelist", data.getGame(), Main_Screen.this);
                    ShareprefManager.setDashboardList("gamelist2", data.getGame2(), Main_Screen.this);
                    ShareprefManager.setDashboardList("gamelist3", data.getGame3(), Main_Screen.this);
                    ShareprefManager.setExamData("wbalance", data.getWbalance(), Main_Screen.this);
                    ShareprefManager.setExamData("wterms", data.getWterms(), Main_Screen.this);

                    // setupUIComponents must run before setupRecyclerView, because it sets
                    // accountFlag and the adapter receives that flag. storeAllData then saves the
                    // contact numbers that a later onResume reads back.
                    setupUIComponents(data);
                    setupRecyclerView(data);
                    storeAllData(data);
                    checkForUpdates(data);
                } else {
                    Toast.makeText(Main_Screen.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                hideSkeletonLoading();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                pullToRefresh.setRefreshing(false);
                Toast.makeText(Main_Screen.this, "Network Error: " + t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the wallet, the optional counter card and the account-dependent views, then picks the
     * two contact numbers from the reply.
     */
    private void setupUIComponents(DashboardResponse data) {
        // Set wallet amount
        TextView points = findViewById(R.id.points);
        points.setText(data.getWallet());

        // Setup countervalue card visibility and text
        CardView counter = findViewById(R.id.counter);
        TextView countervalu = findViewById(R.id.countervalue);
        // The counter card is shown only when the value is non-empty, and this method never hides
        // it again, so once shown it stays visible until the screen is recreated.
        if (!TextUtils.isEmpty(data.getCountervalue())) {
            countervalu.setText(data.getCountervalue());
            counter.setVisibility(View.VISIBLE);
        }

        // Setup account status
        String account = data.getAccount();
        // An account value of "Inactive" in any letter case hides four views and sets the flag to
        // "1". Any other value, including null, counts as active.
        if (account != null && (account.equalsIgnoreCase("Inactive") || account.equalsIgnoreCase("inactive"))) {
            findViewById(R.id.extraa).setVisibility(View.GONE);
            findViewById(R.id.rules).setVisibility(View.GONE);
            findViewById(R.id.points).setVisibility(View.GONE);
            findViewById(R.id.notifications).setVisibility(View.GONE);
            accountFlag = "1";
        } else {
            findViewById(R.id.extraa).setVisibility(View.VISIBLE);
            findViewById(R.id.rules).setVisibility(View.VISIBLE);
            findViewById(R.id.points).setVisibility(View.VISIBLE);
            findViewById(R.id.notifications).setVisibility(View.VISIBLE);
            accountFlag = "0";
        }

        // WhatsApp/Call number handling
        whatsAppValue = data.getWhatsapp();
        callValue = data.getCall();

        // For example, with whatsapp empty, call "A" and call2 "B", the primary is "A"; call
        // equals the primary, so the secondary becomes call2, "B". With only whatsapp "W" set,
        // both number checks fail and the secondary falls back to "W".
        String primaryNumber = !TextUtils.isEmpty(whatsAppValue) ? whatsAppValue : callValue;
        String secondaryNumber = !TextUtils.isEmpty(callValue) && !callValue.equals(primaryNumber) ? callValue :
                !TextUtils.isEmpty(data.getCall2()) ? data.getCall2() :
                        !TextUtils.isEmpty(callValue) ? callValue : primaryNumber;

        updateContactNumbers(primaryNumber, secondaryNumber);
    }

    /**
     * Compares the server's version string with the installed versionName by exact string
     * equality. Any difference, including a lower server version or an extra space (for example
     * "1.2" against "1.2 "), shows the banner. A blank server value hides it.
     */
    private void checkForUpdates(DashboardResponse data) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            String backendVersion = data.getVersions();

            if (TextUtils.isEmpty(backendVersion) || backendVersion.equals(currentVersion)) {
                updateDiv.setVisibility(View.GONE);
            } else {
                updateDiv.setVisibility(View.VISIBLE);
                currentVersionText.setText("Current Version is : " + currentVersion);
                newVersionText.setText("New Version is : " + backendVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            updateDiv.setVisibility(View.GONE);
        }
    }

    /**
     * Also fills the name and the balance, prefixed with a rupee sign. The adapter is replaced on
     * each successful load; a null game list leaves the previous adapter and its rows in place.
     */
    private void setupRecyclerView(DashboardResponse data) {
        TextView name = findViewById(R.id.names);
        TextView balance = findViewById(R.id.numbers);

        name.setText(data.getName());
        balance.setText("\u20b9 " + data.getWallet());

        if (data.getGame() != null) {
            adapter = new Referal(this, data.getGame(), accountFlag);
            // A tap the adapter reports as a closed market shows that market's value in a toast.
            adapter.setOnItemClickListener(market ->
                    Toast.makeText(Main_Screen.this, "Market Closed: " + market, Toast.LENGTH_SHORT).show()
            );
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reports whether a package with the given name can be resolved; a lookup failure maps to
     * false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Applies the same primary/secondary selection as setupUIComponents, but to the stored
     * preferences. It runs when the views are bound and again on every resume.
     */
    private void loadContactNumbersFromPrefs() {
        String whatsapp = ShareprefManager.getExamData("whatsapp", this);
        String call = ShareprefManager.getExamData("call", this);
        String call2 = ShareprefManager.getExamData("call2", this);

        String primaryNumber = !TextUtils.isEmpty(whatsapp) ? whatsapp : call;
        String secondaryNumber = !TextUtils.isEmpty(call) && !call.equals(primaryNumber) ? call :
                !TextUtils.isEmpty(call2) ? call2 :
                        !TextUtils.isEmpty(call) ? call : primaryNumber;

        updateContactNumbers(primaryNumber, secondaryNumber);
    }

    /**
     * Only non-empty values replace the held numbers and labels, so passing an empty secondary
     * keeps the previous second number.
     */
    private void updateContactNumbers(String primaryNumber, String secondaryNumber) {
        if (!TextUtils.isEmpty(primaryNumber)) {
            currentContactNumber1 = primaryNumber;
            if (whatsappNumber1 != null) {
                whatsappNumber1.setText(formatPhoneNumber(primaryNumber));
            }
        }

        if (!TextUtils.isEmpty(secondaryNumber)) {
            currentContactNumber2 = secondaryNumber;
            if (whatsappNumber2 != null) {
                whatsappNumber2.setText(formatPhoneNumber(secondaryNumber));
            }
        }
    }

    /**
     * Builds a display label from the digits only. "98765 43210" cleans to 10 digits and becomes
     * "+ 919876543210". A 12-digit number starting with 91 gets "+ " in front, since the substring
     * split joins back unchanged. Anything else is returned trimmed as typed when it starts with
     * "+", otherwise as "+ " followed by the trimmed original.
     */
    private String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return "";

        String cleanedPhone = phone.replaceAll("[^0-9]", "");

        if (cleanedPhone.length() == 10) {
            return "+ 91" + cleanedPhone;
        } else if (cleanedPhone.length() == 12 && cleanedPhone.startsWith("91")) {
            return "+ " + cleanedPhone.substring(0, 2) + cleanedPhone.substring(2);
        } else if (phone.trim().startsWith("+")) {
            return phone.trim();
        } else {
            return "+ " + phone.trim();
        }
    }

    /**
     * Opens a chat with a prefilled message built from the stored "name" and "usercall"
     * preferences. A 10-digit number gets +91, a 12-digit number starting with 91 gets +, an
     * original starting with + is kept as trimmed, and any other number becomes +91 followed by
     * its digits. Both parts are URL-encoded, so a "+" is sent as %2B.
     */
    private void openWhatsApp(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "Contact number not available", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String cleanedPhone = phoneNumber.replaceAll("[^0-9]", "");
            String fullNumber = cleanedPhone.length() == 10 ? "+91" + cleanedPhone :
                    cleanedPhone.length() == 12 && cleanedPhone.startsWith("91") ? "+" + cleanedPhone :
                            phoneNumber.trim().startsWith("+") ? phoneNumber.trim() : "+91" + cleanedPhone;

            String message = "Hello,\n" +
                    "My Name is " + ShareprefManager.getExamData("name", this) + "\n" +
                    "My Number is " + ShareprefManager.getExamData("usercall", this);

            String url = "https://api.whatsapp.com/send?phone=" +
                    URLEncoder.encode(fullNumber, "UTF-8") +
                    "&text=" + URLEncoder.encode(message, "UTF-8");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Prefers the consumer app, then the business app. If neither is installed, the intent
            // has no package set and the system resolves the link to any handler, such as a
            // browser.
            if (isAppInstalled("com.whatsapp")) {
                intent.setPackage("com.whatsapp");
            } else if (isAppInstalled("com.whatsapp.w4b")) {
                intent.setPackage("com.whatsapp.w4b");
            }

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies reply fields into preferences for other screens. Only the first element of the data
     * list and of the payment list is read, and only when that list is non-null and non-empty.
     */
    private void storeAllData(DashboardResponse data) {
        storePref("video1", data.getVideo1());
        storePref("video2", data.getVideo2());
        storePref("video3", data.getVideo3());
        storePref("video4", data.getVideo4());
        storePref("yvideo", data.getYvideo());
        storePref("usercall", data.getUsercall());
        storePref("upi", data.getPaytm());

        if (data.getData() != null && !data.getData().isEmpty()) {
            DashboardResponseData dashboardData = data.getData().get(0);
            storePref("MB", dashboardData.getMbt());
            storePref("MAB", dashboardData.getMabt());
            storePref("WOPEN", dashboardData.getWot());
            storePref("WCLOSE", dashboardData.getWct());
            storePref("MW", dashboardData.getMw());
            storePref("MAW", dashboardData.getMaw());
            storePref("MD", dashboardData.getMd());
            storePref("MDA", dashboardData.getMad());
            storePref("MT", dashboardData.getMt());
            storePref("MAT", dashboardData.getMat());
        }

        storePref("digit1", data.getDigit1());
        storePref("digit2", data.getDigit2());
        storePref("digit11", data.getDigit11());
        storePref("digit22", data.getDigit22());
        storePref("panna1", data.getPanna1());
        storePref("panna11", data.getPanna11());
        storePref("panna2", data.getPanna2());
        storePref("panna22", data.getPanna22());
        storePref("panna3", data.getPanna3());
        storePref("panna33", data.getPanna33());
        storePref("sangam1", data.getSangam1());
        storePref("sangam2", data.getSangam2());
        storePref("sangam11", data.getSangam11());
        storePref("sangam22", data.getSangam22());

        storePref("digit3", data.getDigit3());
        storePref("digit4", data.getDigit4());
        storePref("digit5", data.getDigit5());
        storePref("digit33", data.getDigit33());
        storePref("digit44", data.getDigit44());
        storePref("digit55", data.getDigit55());

        storePref("star1", data.getStar1());
        storePref("star11", data.getStar11());
        storePref("star2", data.getStar2());
        storePref("star22", data.getStar22());
        storePref("star3", data.getStar3());
        storePref("star33", data.getStar33());
        storePref("star4", data.getStar4());
        storePref("star44", data.getStar44());

        storePref("htp", data.getHtp());
        storePref("notification1", data.getNotification1());
        storePref("notification2", data.getNotification2());
        storePref("extra1", data.getExtra1());
        storePref("extra2", data.getExtra2());
        storePref("call2", data.getCall2());
        storePref("call", data.getCall());
        storePref("email", data.getEmail());
        storePref("whatsapp", data.getWhatsapp());
        storePref("telegram", data.getTelegram());
        storePref("name", data.getName());
        storePref("useremail", data.getUseremail());
        storePref("Notification", data.getNotifications());
        storePref("notification123", data.getNotification123());
        storePref("wallet", data.getWallet());

        if (data.getPayment() != null && !data.getPayment().isEmpty()) {
            DashboardPayment payment = data.getPayment().get(0);
            storePref("payname", payment.getAhn());
            storePref("payupi", payment.getUpi());
            storePref("paymc", payment.getAn());
        }
    }

    /**
     * A null value is skipped, so the older stored value survives. An empty string is stored and
     * does overwrite it.
     */
    private void storePref(String key, String value) {
        if (value != null) {
            ShareprefManager.setExamData(key, value, Main_Screen.this);
        }
    }

    // Update Download Methods
    private void startDownload() {
        // Without storage permission the tap does nothing: there is no prompt and no message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        downloadApk();
    }

    /**
     * Enqueues the download to a fixed file name in the public Downloads folder, then blocks the
     * screen with a dialog and registers the completion receiver.
     */
    private void downloadApk() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle("Downloading APK");
        request.setDescription("Please wait...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Matka.apk");
        // enqueue returns as soon as the request is queued, not when the download finishes; the id
        // is kept so the receiver can match it.
        downloadId = downloadManager.enqueue(request);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("MPL Matka Update");
        progressDialog.setMessage("Download in progress...");
        // The dialog cannot be cancelled, so it stays until downloadReceiver dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * DownloadManager broadcasts completion for every download. Only the one whose id equals
     * downloadId triggers the installer, and a broadcast without the extra yields -1.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                progressDialog.dismiss();
                installApk();
                Toast.makeText(context, "Download complete", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void installApk() {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Matka.apk");
        Uri apkUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws IllegalArgumentException.
            apkUri = FileProvider.getUriForFile(this, "com.zenvetec.psmatka.fileprovider", apkFile);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Main_Screen", "Error installing APK", e);
            Toast.makeText(this, "Failed to install APK", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the payment screen from the server flags: EasyUpi alone opens AddPoint, any setting
     * with the gateway enabled opens GatewayActivity, and neither enabled shows a toast. Each
     * navigation finishes this screen.
     */
    private void fetchPaymentSettings() {
        // Fetch payment settings API
        api apiService = RetrofitClient.getRetrofit().create(api.class);

        Call<PaymentSettings> call = apiService.getPaymentSettings();
        call.enqueue(new Callback<PaymentSettings>() {
            @Override
            public void onResponse(Call<PaymentSettings> call, Response<PaymentSettings> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    PaymentSettings settings = response.body();

                    if (settings.isEasyUpi() && !settings.isGateway()) {
                        startActivity(new Intent(Main_Screen.this, AddPoint.class));
                        finish();
                    } else if (!settings.isEasyUpi() && settings.isGateway()) {
                        startActivity(new Intent(Main_Screen.this, GatewayActivity.class));
                        finish();
                    } else if (settings.isEasyUpi() && settings.isGateway()) {
                        startActivity(new Intent(Main_Screen.this, GatewayActivity.class));
                        finish();
                    } else {
                        Toast.makeText(Main_Screen.this, "No payment methods available right now", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(Main_Screen.this, "Failed to fetch settings", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentSettings> call, Throwable t) {
                Toast.makeText(Main_Screen.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first entry of grantResults is checked only when the array is non-empty; the array is
     * empty when the request was interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            if (grantResults.length > 0) {
                boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0) {
                boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Clears the animations on the wallet icon and the add-points label while the screen is not in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (walliconn != null) {
            walliconn.clearAnimation();
        }
        if (addpointtext != null) {
            addpointtext.clearAnimation();
        }
    }

    /**
     * Restarts the blink that onPause cleared. It also reloads the contact numbers from
     * preferences, picking up any values saved by storeAllData after the first load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startInfiniteRotation();
        if (blinkAnimation != null) {
            addpointtext.startAnimation(blinkAnimation);
        }

        // Load contact numbers from SharedPreferences on activity resume
        loadContactNumbersFromPrefs();
    }

    /**
     * Stops the placeholder animation and unregisters the download receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutSkeletonLoading != null) {
            layoutSkeletonLoading.clearAnimation();
        }
        try {
            // Throws IllegalArgumentException when no download was started and the receiver was
            // never registered; that case is caught and ignored.
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver not registered
        }
    }

    /**
     * Shows the overlay popup with the given message; the OK button hides it again.
     */
    private void showCustomPopup(String message) {
        popup.setVisibility(View.VISIBLE);
        popupMessage.setText(message);
    }
}
