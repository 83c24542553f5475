/*
 * Shows the wallet layout and wires its statement control to open WithdrawStatement; no other
 * control of the layout is handled here.
 */
package com.zenvetec.mplmatka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The wallet: its control opens the wallet statement. */
public class Wallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // No flags are set and this screen is not finished, so it stays beneath WithdrawStatement.
        findViewById(R.id.statement).setOnClickListener(view ->
                startActivity(new Intent(Wallet.this, WithdrawStatement.class)));
    }
}
