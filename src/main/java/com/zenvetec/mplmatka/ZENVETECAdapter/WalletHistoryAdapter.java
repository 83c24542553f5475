package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;

import com.zenvetec.mplmatka.model.PaymentResponseData;

import java.util.List;

/** The wallet history's rows, shown as the withdraw history shows its own. */
public class WalletHistoryAdapter extends WithdrawAdapter {

    public WalletHistoryAdapter(Context context, List<PaymentResponseData> entries) {
        super(context, entries);
    }
}
