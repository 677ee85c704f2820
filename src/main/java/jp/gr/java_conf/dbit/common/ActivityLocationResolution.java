/*
 * Launches the PendingIntent passed in the "resolution" extra through startIntentSenderForResult,
 * and finishes when the result for that launch comes back.
 */
package jp.gr.java_conf.dbit.common;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLocationResolution extends AppCompatActivity {

    private static final int LAUNCHED_RESOLUTION = 23;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code used in onCreate finishes the activity; other results are left to
        // the superclass.
        if (requestCode == LAUNCHED_RESOLUTION) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        PendingIntent resolution = (PendingIntent) getIntent().getParcelableExtra("resolution");
        // Without the extra nothing is launched and finish() is not called.
        if (resolution == null) {
            return;
        }

        try {
            startIntentSenderForResult(
                    resolution.getIntentSender(),
                    LAUNCHED_RESOLUTION,
                    null,
                    0,
                    0,
                    0);
        } catch (IntentSender.SendIntentException e) {
            // NOP
        }
    }
}
