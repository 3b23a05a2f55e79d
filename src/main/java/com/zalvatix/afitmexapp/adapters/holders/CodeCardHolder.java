/*
 * Shows one CodeDB row, its code and its multiplier, in two TextViews that ButterKnife fills in
 * the constructor.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.dataBase.CodeDB;

public class CodeCardHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.textViewCode)
    TextView textViewCode;
    @BindView(R.id.textViewMultipler)
    TextView textViewMultipler;

    public CodeCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The multiplier goes through String.valueOf, so the number is shown as text.
     */
    public void bind(CodeDB codeDB) {
        textViewCode.setText(codeDB.getCode());
        textViewMultipler.setText(String.valueOf(codeDB.getMultiplier()));
    }

}
