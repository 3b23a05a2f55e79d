/*
 * Fills the navigation drawer header with a user's name and email, a version label and a testing
 * badge. The constructor binds the four views through ButterKnife, so bind must be called on a
 * holder built from the header view.
 */
package com.zalvatix.afitmexapp.activities.main;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvatix.afitmexapp.BuildConfig;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.services.web.response.UserDataResponse;

public class HeaderViewHolder {
    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.textViewEmail)
    TextView textViewEmail;
    @BindView(R.id.textViewIsTesting)
    TextView textViewIsTesting;
    @BindView(R.id.textViewVersion)
    TextView textViewVersion;

    HeaderViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public void bind(UserDataResponse dtaUser) {
        textViewName.setText(dtaUser.getName());
        textViewEmail.setText(dtaUser.getEmail());
        // The version is a fixed literal rather than a build value, so the header reads "Ver. 2.7"
        // until this string changes.
        textViewVersion.setText(String.format("Ver. %s", "2.7"));
        // The badge is shown only in debug builds and removed from layout in others.
        if (BuildConfig.DEBUG) {
            textViewIsTesting.setVisibility(View.VISIBLE);
            textViewIsTesting.setText("aTesting");
        } else {
            textViewIsTesting.setVisibility(View.GONE);
        }
    }
}
