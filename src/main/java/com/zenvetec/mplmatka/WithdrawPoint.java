/*
 * Runs the withdrawal screen: it shows the stored wallet balance, fetches and lists past
 * withdrawals, and turns a typed amount into a withdrawal request. A submit passes four checks in
 * order: the amount is present and numeric, it lies within the stored minimum and maximum, a
 * method is chosen, and the current time falls inside the stored window. setupPaymentMethod writes
 * the remark and mode fields, and processWithdrawal then reads mode for the request. A successful
 * request restarts the activity so the balance and history reload. The other buttons only open
 * other screens or the messaging link.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.api.api;
import com.zenvetec.mplmatka.model.MembershipSendData;
import com.zenvetec.mplmatka.model.PaymentResponse;
import com.zenvetec.mplmatka.model.PaymentSendData;
import com.zenvetec.mplmatka.model.RegistrationResponse;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawPoint extends AppCompatActivity {
    /**
     * Both fields are reset to empty and then set by setupPaymentMethod on every submit, so they
     * always reflect the latest choice. Only mode is sent to the server; remark is never read.
     */
    private String remark, mode;
    RelativeLayout withdraws;
    @Override
    public void onBackPressed() {
        // Back first closes the withdraw panel if it is showing and unticks its checkbox. It
        // leaves the screen only when the panel is already hidden.
        withdraws = findViewById(R.id.withdraws);
        CheckBox c=findViewById(R.id.checked);
        if (withdraws.getVisibility()==View.VISIBLE){
            c.setChecked(false);
            withdraws.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_withdraw_point);
        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            // With edge-to-edge drawing the content would sit under the status and navigation
            // bars, so the root view is padded by the system bar insets.
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        RelativeLayout back = findViewById(R.id.back);
        withdraws = findViewById(R.id.withdraws);
        Button btn_accept = findViewById(R.id.btn_accept);
        TextView pointss = findViewById(R.id.pointss);
        Spinner paymentSpinner = findViewById(R.id.payment_spinner);
        RelativeLayout progress = findViewById(R.id.progress);
        AppCompatButton submit = findViewById(R.id.submit);
        EditText name = findViewById(R.id.name);
        RecyclerView historyList = findViewById(R.id.recycler_view);


        TextView mtext = findViewById(R.id.mtext);
        // The balance is shown exactly as stored, with no parsing or formatting.
        pointss.setText(ShareprefManager.getExamData("wallet", WithdrawPoint.this));

        back.setOnClickListener(view -> {
            Intent a = new Intent(WithdrawPoint.this, Main_Screen.class);
            // With CLEAR_TOP, if the main screen is already in the back stack, the activities
            // above it, including this one, are removed instead of stacking a new copy.
            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);

        });

        // accept button hides the withdraw panel
        btn_accept.setOnClickListener(view -> withdraws.setVisibility(View.GONE));
        // handleSubmit compares the selected text with "Select Method" and with the switch labels
        // in setupPaymentMethod, so the entries in this array must match those strings exactly.
        ArrayAdapter<CharSequence> paymentAdapter = ArrayAdapter.createFromResource(this, R.array.payment_options, android.R.layout.simple_spinner_item);
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(paymentAdapter);


        findViewById(R.id.b1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(WithdrawPoint.this, bidd.class);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);

            }
        });


        findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(WithdrawPoint.this, activityfund.class);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);

            }
        });
        findViewById(R.id.b4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String whatsappNumber = ShareprefManager.getExamData("whatsapp", WithdrawPoint.this);

                if (whatsappNumber != null && !whatsappNumber.isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The stored number is prefixed with the 91 country code. Restricting the
                        // intent to one package makes startActivity throw when that app is
                        // missing, and the catch below then shows a toast.
                        intent.setData(Uri.parse("https://wa.me/91" + whatsappNumber));
                        intent.setPackage("com.whatsapp"); // Ensure WhatsApp opens
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(WithdrawPoint.this, "WhatsApp is not installed or data is invalid.", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(WithdrawPoint.this, "No data found to redirect to WhatsApp.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        findViewById(R.id.b2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(WithdrawPoint.this, Wallet.class);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);

            }
        });
        findViewById(R.id.homme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(WithdrawPoint.this, Main_Screen.class);
                a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(a);

            }
        });
        String notification2 = ShareprefManager.getExamData("notification2", WithdrawPoint.this);
        // The ticker is shown only when a notice is stored. Selecting the TextView is what lets a
        // marquee-ellipsized label start scrolling.
        if (!TextUtils.isEmpty(notification2)) {
            mtext.setVisibility(View.VISIBLE);
            mtext.setText(Html.fromHtml(notification2, Html.FROM_HTML_MODE_LEGACY));
            mtext.setSelected(true);
        }
        findViewById(R.id.card5).setOnClickListener(view -> card5());
        // Unlike the other cards, this view is also kept in a field.
        card6 = findViewById(R.id.card6);
        card6.setOnClickListener(view -> card6());
        findViewById(R.id.card7).setOnClickListener(view -> card7());
        findViewById(R.id.card8).setOnClickListener(view -> card8());
        submit.setOnClickListener(view -> handleSubmit());
        LinearLayoutManager llm2 =new LinearLayoutManager(WithdrawPoint.this);
        llm2.setOrientation(RecyclerView.VERTICAL);
        historyList.setLayoutManager(llm2);
        // Fixed size is set before the adapter arrives, because the history is loaded
        // asynchronously below.
        historyList.setHasFixedSize(true);
        historyList.setItemAnimator(new DefaultItemAnimator());
        loadWithdrawalHistory(historyList,progress);
    }
    /**
     * Fetches this user's withdrawal entries and puts them in the list. The spinner is hidden on
     * every outcome, but a non-success reply or a false status leaves the list empty without any
     * message.
     */
    private void loadWithdrawalHistory(RecyclerView recyclerView, RelativeLayout progress) {
        String accesstoken = ShareprefManager.getExamData("TOKEN", WithdrawPoint.this);
        String contact = ShareprefManager.getExamData("USERNAME", WithdrawPoint.this);


        api api = RetrofitClient.getRetrofit().create(api.class);

        // The arguments are positional, and only the token, the username, the subdomain and the
        // "withdraw" type are filled. The empty strings stand for fields this query does not use.
        Call<PaymentResponse> call = api.PAYMENTT_RESPONSE_CALL(new PaymentSendData(accesstoken, contact, "", "", "", getString(R.string.subdomain), "", "withdraw", "", "", ""));
        call.enqueue(new Callback<PaymentResponse>() {
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    PaymentResponse validateResponse = response.body();
                    if (validateResponse.isStatus()) {
                        // A new adapter is created for each response, so the list holds only the
                        // entries from the latest reply.
                        WithdrawAdapter withdrawAdapter = new WithdrawAdapter(getBaseContext(), response.body().getData());
                        recyclerView.setAdapter(withdrawAdapter);
                        withdrawAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(WithdrawPoint.this, "Failed to load history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in a fixed order, and each failed check hides the spinner and returns before
     * any network call is made.
     */
    private void handleSubmit() {
        RelativeLayout progress = findViewById(R.id.progress);
        EditText name = findViewById(R.id.name);
        Spinner paymentSpinner = findViewById(R.id.payment_spinner);
        // The spinner is shown before validation, so every early return below has to hide it
        // again.
        progress.setVisibility(View.VISIBLE);

        String point = name.getText().toString().trim();

        if (TextUtils.isEmpty(point)) {
            Toast.makeText(WithdrawPoint.this, "Fill Points", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
            return;
        }

        try {
            // For example, with a stored minimum of 500 and maximum of 10000, an entry of 300
            // shows the minimum toast, 12000 shows the maximum toast, and 500 or 10000 passes,
            // because both bounds are inclusive.
            int enteredPoints = Integer.parseInt(point);
            // If a limit is not stored, Integer.parseInt fails with NumberFormatException, so the
            // user sees "Invalid points value" even for a well-formed amount.
            int minWithdraw = Integer.parseInt(ShareprefManager.getExamData("MW", WithdrawPoint.this));
            int maxWithdraw = Integer.parseInt(ShareprefManager.getExamData("MAW", WithdrawPoint.this));
            if (enteredPoints < minWithdraw) {
                Toast.makeText(WithdrawPoint.this, "Minimum Point Withdraw is " + minWithdraw + " Rs", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                return;
            } else if (enteredPoints > maxWithdraw) {
                Toast.makeText(WithdrawPoint.this, "Maximum Point Withdraw is " + maxWithdraw + " Rs", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(WithdrawPoint.this, "Invalid points value", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
            return;
        }

        // The placeholder entry is compared as text, so it has to remain the exact string "Select
        // Method".
        String selectedMethod = paymentSpinner.getSelectedItem().toString();
        if (selectedMethod.equals("Select Method")) {
            Toast.makeText(WithdrawPoint.this, "Select Method", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
            return;
        }

        // When the details for the chosen method are not saved, this opens the screen for adding
        // them and hides the spinner, and handleSubmit stops there.
        setupPaymentMethod(selectedMethod, progress);
        if (progress.getVisibility() == View.GONE) return;

        if (!isWithinWithdrawalTime(progress)) return;

        processWithdrawal(point, selectedMethod, progress);
    }
    /**
     * Maps the spinner text to the mode string sent to the server. A label that matches no case
     * leaves both remark and mode empty, and an empty mode is then sent.
     */
    private void setupPaymentMethod(String method, RelativeLayout progress) {
        remark = "";
        mode = "";

        switch (method) {
            case "Paytm":
                Log.d("WithdrawPoint", "Paytm selected");
                Log.d("WithdrawPoint", "PAYTM: " + ShareprefManager.getExamData("PAYTM", WithdrawPoint.this));
                remark = "Paytm";
                mode = "Paytm";
                if (TextUtils.isEmpty(ShareprefManager.getExamData("PAYTM", WithdrawPoint.this))) {
                    card5();
                    progress.setVisibility(View.GONE);
                }
                break;

            case "PhonePe":
                Log.d("WithdrawPoint", "PhonePe selected");
                Log.d("WithdrawPoint", "PHONEPE: " + ShareprefManager.getExamData("PHONEPE", WithdrawPoint.this));
                remark = "PhonePe";
                mode = "PhonePe";
                if (TextUtils.isEmpty(ShareprefManager.getExamData("PHONEPE", WithdrawPoint.this))) {
                    card6();
                    progress.setVisibility(View.GONE);
                }
                break;

            case "Bank":
                Log.d("WithdrawPoint", "Bank selected");
                mode = "Bank Account";
                // Bank details count as saved only when a bank name is stored. No remark is set
                // for this method.
                if (TextUtils.isEmpty(ShareprefManager.getExamData("BANKNAME", WithdrawPoint.this))) {
                    card8();
                    progress.setVisibility(View.GONE);
                }
                break;

            case "Google Pay":
                Log.d("WithdrawPoint", "Google Pay selected");
                Log.d("WithdrawPoint", "GPAY: " + ShareprefManager.getExamData("GPAY", WithdrawPoint.this));
                remark = "Google";
                mode = "Google Pay";
                if (TextUtils.isEmpty(ShareprefManager.getExamData("GPAY", WithdrawPoint.this))) {
                    card7();
                    progress.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Accepts a withdrawal only when the current time lies strictly between the stored open and
     * close times in HH:mm. All three values parse onto the same default date, so only the hour
     * and minute are compared.
     */
    private boolean isWithinWithdrawalTime(RelativeLayout progress) {
        String openTime = ShareprefManager.getExamData("WOPEN", WithdrawPoint.this);
        String closeTime = ShareprefManager.getExamData("WCLOSE", WithdrawPoint.this);

        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date openDate = timeFormat.parse(openTime);
            Date closeDate = timeFormat.parse(closeTime);

            Calendar calendar = Calendar.getInstance();
            // Hour and minute are joined without zero padding, for example "9:5". SimpleDateFormat
            // still reads that as 09:05 because its numeric fields accept fewer digits.
            String currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            Date currentDate = timeFormat.parse(currentTime);

            // Both comparisons are strict. With open 10:00 and close 18:00, a time of 10:00 or
            // 18:00 is rejected and 10:01 is accepted. Because the close time must come after the
            // open time on the same day, a window that crosses midnight never matches.
            if (currentDate.after(openDate) && currentDate.before(closeDate)) {
                return true;
            } else {
                progress.setVisibility(View.GONE);
                Toast.makeText(WithdrawPoint.this,
                        "Withdraw Will be possible from " + openTime + " to " + closeTime,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            progress.setVisibility(View.GONE);
            Toast.makeText(WithdrawPoint.this, "Error checking withdrawal time", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Sends the withdrawal with the token, the username, the typed amount and the mode field set
     * by setupPaymentMethod, tagged "withdraw" for the stored subdomain. The server's message is
     * shown whether the request succeeds or is refused.
     */
    private void processWithdrawal(String point, String method, RelativeLayout progress) {
        String accesstoken = ShareprefManager.getExamData("TOKEN", WithdrawPoint.this);
        String contact = ShareprefManager.getExamData("USERNAME", WithdrawPoint.this);

        api api = RetrofitClient.getRetrofit().create(api.class);

        Call<RegistrationResponse> call = api.SubscribeMembership(new MembershipSendData(accesstoken, contact, point, mode, "", getString(R.string.subdomain), "withdraw"));
        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                progress.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    RegistrationResponse validateResponse = response.body();

                    if (validateResponse.isStatus()) {
                        Toast.makeText(WithdrawPoint.this, validateResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // Starting the activity's own intent and finishing this instance rebuilds
                        // the screen, so the lowered balance and the new history entry load again.
                        Intent intent = getIntent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(WithdrawPoint.this, validateResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(WithdrawPoint.this, "Withdrawal failed", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // Every transport failure is reported as lost connectivity, whatever the Throwable
                // actually was.
                Toast.makeText(WithdrawPoint.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private LinearLayout card6;
    /**
     * card5, card6 and card7 all open the same payment-details screen and differ only in its title
     * extra and appid, which are "1", "2" and "3".
     */
    private void card5() {
        Intent a = new Intent(WithdrawPoint.this, PaymentPage.class);
        a.putExtra("nameapp", "Add Paytm");
        a.putExtra("appid", "1");
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
    }
    private void card6() {
        Intent a = new Intent(WithdrawPoint.this, PaymentPage.class);
        a.putExtra("nameapp", "Add Phonepe");
        a.putExtra("appid", "2");
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
    }
    private void card7() {
        Intent a = new Intent(WithdrawPoint.this, PaymentPage.class);
        a.putExtra("nameapp", "Add Google Pay");
        a.putExtra("appid", "3");
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
    }
    /**
     * Bank details use their own screen and pass no extras.
     */
    private void card8() {
        Intent a = new Intent(WithdrawPoint.this, Bank.class);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
    }

}
