/*
 * Hosts barcode capture for one precount and swaps a single container between an external-reader
 * fragment and a camera fragment. onCreate reads the precount id from the launching intent and
 * looks up its inventory id; on first creation it shows the mode held in isExtern, which starts as
 * external. The toolbar switch changes the mode through onOptionsItemSelected, but only while
 * PrecountingService still returns the precount. isExtern is saved and restored across recreation
 * so the switch can reflect the current mode.
 */
package com.zalvatix.afitmexapp.activities.escaner;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;
import com.zalvatix.afitmexapp.fragments.BarcodeScannerCameraFragment;
import com.zalvatix.afitmexapp.fragments.BarcodeScannerExternFragment;

public class EscanerActivity extends AppCompatActivity{

    private boolean isExtern = true;
    private String uuidInventory,uuidPrecounting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escaner);
        Bundle datos = getIntent().getExtras();
        // Without extras or without the "precounting" key, both ids stay null and are passed to
        // the fragments as null.
        if (datos!= null&&datos.containsKey("precounting")){
            uuidPrecounting = datos.getString("precounting");
            // The inventory id is looked up from the precount id through
            // StocktakingService.getUuuid.
            uuidInventory = StocktakingService.getUuuid(uuidPrecounting);
        }
        // After recreation the fragment manager restores the fragment already in the container, so
        // replacing it again is done only on first creation.
        if(savedInstanceState == null){
            selectModeCapture(isExtern);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The key must match the one written in onSaveInstanceState.
        isExtern = savedInstanceState.getBoolean("isExtern");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isExtern",isExtern);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.escan_options, menu);
        MenuItem menuItem = menu.findItem(R.id.switchLectorExterno);
        // Clicks on an action view do not reach onOptionsItemSelected on their own, so this
        // listener forwards them with the same menu item.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menu.findItem(R.id.switchLectorExterno));
            }
        });
        ((Switch) menu.findItem(R.id.switchLectorExterno).getActionView()).setChecked(isExtern);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Once the precount can no longer be found, every menu item is consumed with a toast and
        // the capture mode is left as it was.
        if (PrecountingService.get(uuidPrecounting)!=null){
            switch (item.getItemId()) {
                case R.id.switchLectorExterno:
                    Switch itemSwitch = (Switch) item.getActionView();
                    // The switch has already toggled itself when this runs, so its checked state
                    // is read rather than flipping isExtern.
                    isExtern = itemSwitch.isChecked();
                    selectModeCapture(isExtern);
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }else{
            Toast.makeText(this, "El preconteo fue cerrado", Toast.LENGTH_SHORT).show();
            return true;
        }
    }


    /**
     * Both branches put a new fragment, built from the same two ids, into contentFame with a fade.
     */
    public void selectModeCapture(boolean isCaptureExtern){
        if (isCaptureExtern){
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.contentFame,BarcodeScannerExternFragment.newInstance(uuidPrecounting,uuidInventory))
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.contentFame,
                            BarcodeScannerCameraFragment.newInstance(uuidPrecounting,uuidInventory))
                    .commit();
        }

    }

}
