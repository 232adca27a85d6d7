// Stand-in for Google Play services (com.google.android.gms.tasks), which cannot exist here: receives a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
