/*
 * Shows a non-cancelable progress dialog styled with R.style.Loading, whose layout holds a
 * progress bar and one message line. Content is set and fields are bound in onCreate, which runs
 * on the first show or create. Before that, setTitle and setProgress would reach null fields.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvatix.afitmexapp.R;

public class Loading extends AlertDialog {

    @BindView(R.id.progressBar)
    ProgressBar progressBarStocktaking;
    @BindView(R.id.textViewMessage)
    TextView textViewMessage;

    public Loading(Context context) {
        super(context, R.style.Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        ButterKnife.bind(this);
        setCancelable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * This overload takes a String, so String arguments land here and write into the message line
     * instead of the window title.
     */
    public void setTitle(String string) {
        textViewMessage.setText(string);
    }
    /**
     * The label is written before the null check, so the text updates even when the bar cannot.
     * For example, ("Cargando", 3, 10) shows "Cargando 3/10" and sets max 10 and progress 3.
     */
    public void setProgress(String string,Integer progreso, Integer valMax) {
        textViewMessage.setText(String.format("%s %d/%d", string, progreso, valMax));
        if (progreso == null || valMax == null)
            return;
        progressBarStocktaking.setMax(valMax);
        // The animated setProgress overload exists from API 24 (N) on; older versions jump
        // straight to the value.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBarStocktaking.setProgress(progreso,true);
        } else {
            progressBarStocktaking.setProgress(progreso);
        }

    }

}
