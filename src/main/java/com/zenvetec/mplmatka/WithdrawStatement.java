/*
 * Lists the user's wallet history. When the screen is created it sends the stored token and
 * username, fills a vertical list with the returned entries, and hides the progress bar on every
 * outcome. The back icon returns to the wallet screen.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.api.api;
import com.zenvetec.mplmatka.model.MembershipSendData;
import com.zenvetec.mplmatka.model.PaymentResponse;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawStatement extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_withdraw_statement);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        String accesstoken = ShareprefManager.getExamData("TOKEN", WithdrawStatement.this);
        String contact = ShareprefManager.getExamData("USERNAME", WithdrawStatement.this);

        RecyclerView proRecycler = findViewById(R.id.recycler_view);
        LinearLayoutManager llm2 = new LinearLayoutManager(WithdrawStatement.this);
        llm2.setOrientation(RecyclerView.VERTICAL);
        proRecycler.setLayoutManager(llm2);

        ProgressBar progress = findViewById(R.id.progress);

        // Only the token, the username and the subdomain are filled. The type field is left empty
        // here, whereas the withdrawal screen passes "withdraw".
        MembershipSendData sendData = new MembershipSendData(accesstoken,contact,"","","",getString(R.string.subdomain),"");

        api api = RetrofitClient.getRetrofit().create(api.class);
        api.PAYMENT_RESPONSE_CALL(sendData).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // The null body check comes first, so an error response, whose body is null, falls
                // through to the else branch and only hides the progress bar.
                if (response.body() != null && response.body().isStatus()){
                    // The entries from the reply are placed directly in the list, and no message
                    // is shown when the list is empty.
                    WalletHistoryAdapter walletHistoryAdapter = new WalletHistoryAdapter(WithdrawStatement.this.getBaseContext(),response.body().getData());
                    proRecycler.setAdapter(walletHistoryAdapter);
                    walletHistoryAdapter.notifyDataSetChanged();
                    // These list settings are applied only after a successful reply. A failed load
                    // never sets them, and nothing is drawn in that case anyway.
                    proRecycler.setHasFixedSize(true);
                    proRecycler.setItemAnimator(new DefaultItemAnimator());
                    progress.setVisibility(View.GONE);
                }
                else {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // A network failure only hides the progress bar and shows no message, so the user
                // sees an empty list.
                progress.setVisibility(View.GONE);
            }
        });

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawStatement.this,Wallet.class);
                // CLEAR_TOP returns to an existing wallet screen in the back stack instead of
                // stacking a new one on top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
