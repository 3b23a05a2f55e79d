// Stand-in for EasyPermissions' AppSettingsDialog (only an AndroidX build is served): a plain
// AlertDialog whose OK opens this app's settings screen.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permisos necesarios")
                .setMessage("Concede los permisos en los ajustes de la aplicación para usar esta función.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings open with startActivity, so no result comes back, whereas the
                        // library reports the return through onActivityResult with
                        // AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity host) {
            this.activity = host;
        }

        public Builder(Fragment host) {
            this.activity = host.getActivity();
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
