package app.radio;

import android.os.Bundle;

/**
 * Receives a result delivered as a Bundle.
 */
public interface ResultListener {
    void onResult(Bundle bundle);
}
