/*
 * Full-screen camera scanner that returns one code. onCreate binds views, builds a ZXing scanner
 * view that accepts all formats and adds it to the frame. onResume registers this activity as the
 * result handler and starts the camera, and onPause stops it. The first decoded result is posted
 * as a BussCodeArea on the default EventBus and the activity finishes, so subscribers receive only
 * the text.
 */
package com.zalvatix.afitmexapp.activities.escaner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.Result;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;

public class ScannerAreaActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    @BindView(R.id.contentCameraScan)            FrameLayout contentCameraScan;
    @BindView(R.id.btnFlash)        ImageView btnFlash;
    //Referencia a la vista de la camara
    private ZXingScannerView mScannerView;
    /**
     * Milliseconds; the 2000 default is replaced in onCreate by the stored preference.
     */
    private long WAIT_LENGTH= 2000;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_area);
        unbinder = ButterKnife.bind(this);

        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        mScannerView.setAutoFocus(true);
        mScannerView.setAspectTolerance(0.5f);
        mScannerView.setFormats(ZXingScannerView.ALL_FORMATS);
        contentCameraScan.addView(mScannerView);
        SharedPreferences settings = getSharedPreferences(Utils.NamePreferences, MODE_PRIVATE);
        // The preference is stored in seconds with a default of 2; for example, a stored 3 becomes
        // 3000 ms.
        WAIT_LENGTH = settings.getLong("waitSheve",2)*1000;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The handler is registered before startCamera so decoded results reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in the foreground; onResume starts it again.
        mScannerView.stopCamera();           // Stop camera on pause
    }


    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void handleResult(Result rawResult) {
        EventBus.getDefault().post(new BussCodeArea( rawResult.getText()));
        // Finishing right after posting means each launch delivers at most one code.
        finish();
    }

    @OnClick(R.id.btnFlash)
    public void btnFlash() {
        // Turns the torch to the opposite of its current state.
        mScannerView.setFlash(!mScannerView.getFlash());
    }
}
