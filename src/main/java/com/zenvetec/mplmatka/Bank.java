/*
 * Lets the user view and edit bank payout details: it prefills a form from ShareprefManager,
 * checks the fields in a fixed order on submit, and sends them to the server through the Retrofit
 * api UPDATE call. The keys read at start are the same keys written back in the response callback,
 * so a successful save appears prefilled the next time this screen opens. Nothing is stored
 * locally before the server answers.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.api.UpdateSendData;
import com.zenvetec.mplmatka.api.api;
import com.zenvetec.mplmatka.model.UpdateResponse;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bank extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bank);
        // EdgeToEdge lets content draw under the status and navigation bars, so the root view is
        // padded by their insets to keep the form clear of them; returning the same insets passes
        // them on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Bank.this,Main_Screen.class);
                // If Main_Screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it, this one included, rather than stacking a new copy over
                // them.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        EditText name = findViewById(R.id.accountname);
        EditText number = findViewById(R.id.account1);
        EditText number2 = findViewById(R.id.account2);
        EditText branch = findViewById(R.id.branchaddress);
        EditText ifsc = findViewById(R.id.ifsc);
        // Each field is filled only when its saved value is non-empty, so a first visit keeps the
        // layout's own empty fields or hints.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("BANKNAME", Bank.this))){
            name.setText(ShareprefManager.getExamData("BANKNAME", Bank.this));
            }
       if(!TextUtils.isEmpty(ShareprefManager.getExamData("ACCOUNT", Bank.this))){
            number.setText(ShareprefManager.getExamData("ACCOUNT", Bank.this));
            }
        // The confirm field is filled from the same ACCOUNT value, so saved details already pass
        // the match check below without retyping.
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("ACCOUNT", Bank.this))){
            number2.setText(ShareprefManager.getExamData("ACCOUNT", Bank.this));
            }
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("BRANCH", Bank.this))){
            branch.setText(ShareprefManager.getExamData("BRANCH", Bank.this));
            }
        if(!TextUtils.isEmpty(ShareprefManager.getExamData("IFSC", Bank.this))){
            ifsc.setText(ShareprefManager.getExamData("IFSC", Bank.this));
            }


        AppCompatButton submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast; e.g. with both the branch and name fields empty, only the first
                // toast appears.
                if(branch.getText().toString().isEmpty()) {
                    Toast.makeText(Bank.this, "Fill Bank Name", Toast.LENGTH_SHORT).show();
                }else if(name.getText().toString().isEmpty()) {
                    Toast.makeText(Bank.this, "Fill Account Holder Name", Toast.LENGTH_SHORT).show();
                }else if(number.getText().toString().isEmpty()) {
                    Toast.makeText(Bank.this, "Fill Account Number", Toast.LENGTH_SHORT).show();
                }
                else if(number2.getText().toString().isEmpty()) {
                    Toast.makeText(Bank.this, "Fill Confirm Account Number", Toast.LENGTH_SHORT).show();
                }
                else if(!number2.getText().toString().equals(number.getText().toString())) {
                    Toast.makeText(Bank.this, "Account Number & Confirm Account Number Not Match", Toast.LENGTH_SHORT).show();
                }
                else if(ifsc.getText().toString().isEmpty()) {
                    Toast.makeText(Bank.this, "Fill IFSC Code", Toast.LENGTH_SHORT).show();
                }

                else{
                    String token = ShareprefManager.getExamData("TOKEN", Bank.this);
                    // Only the name, account number, IFSC and branch positions carry form values.
                    // The username and token come from stored preferences and the subdomain comes
                    // from a string resource. Every other position is an empty string.
                    UpdateSendData updatesenddata = new UpdateSendData(ShareprefManager.getExamData("USERNAME", Bank.this), token,getString(R.string.subdomain),
                            "", "", "", name.getText().toString(), number.getText().toString(), ifsc.getText().toString(), "", "", "", branch.getText().toString(), "", "", "", "", "");
                    api api = RetrofitClient.getRetrofit().create(api.class);
                    api.UPDATE(updatesenddata);

                    UpdateSendData updatesenddata1 = new UpdateSendData(ShareprefManager.getExamData("USERNAME", Bank.this), token,getString(R.string.subdomain),
                            "", "", "", name.getText().toString(), number.getText().toString(), ifsc.getText().toString(), "", "", "", branch.getText().toString(), "", "", "", "", "");
                    // This second request object is the one whose Call is enqueued and whose
                    // answer drives the callback.
                    api commanApi1 = RetrofitClient.getRetrofit().create(api.class);
                    Call<UpdateResponse> call1 = commanApi1.UPDATE(updatesenddata1);
                    // The response arrives asynchronously, so the callback stores the values that
                    // were sent, not what the EditTexts hold when it runs.
                    final String sentName = name.getText().toString(), sentNumber = number.getText().toString(),
                            sentIfsc = ifsc.getText().toString(), sentBranch = branch.getText().toString();
                    // enqueue runs the request off the main thread. On Android, Retrofit delivers
                    // onResponse and onFailure on the main thread, which lets them show toasts
                    // directly.
                    call1.enqueue(new Callback<UpdateResponse>() {
                        @Override
                        public void onResponse(Call<UpdateResponse> call1, Response<UpdateResponse> response) {
                            // Local details are replaced only when the server reports success. On
                            // a false status they keep their previous values, and only the message
                            // is shown; an error reply, whose body is null, says "Update failed".
                            if (response.body() == null) {
                                Toast.makeText(Bank.this, "Update failed", Toast.LENGTH_SHORT).show();
                            } else if (response.body().isStatus()) {
                                ShareprefManager.setExamData("BANKNAME",sentName,Bank.this);
                                ShareprefManager.setExamData("ACCOUNT",sentNumber,Bank.this);
                                ShareprefManager.setExamData("IFSC",sentIfsc,Bank.this);
                                ShareprefManager.setExamData("BRANCH",sentBranch,Bank.this);
                                Toast.makeText(Bank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(Bank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateResponse> call1, Throwable t) {

                            // onFailure covers requests that got no HTTP reply at all, such as a
                            // network error, and leaves the stored details unchanged.
                            Toast.makeText(Bank.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    });
                }
            }
        });

    }


}
