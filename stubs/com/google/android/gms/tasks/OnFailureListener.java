// Stand-in for Play services' OnFailureListener: told a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
