// Stand-in for Google Play services (com.google.android.gms.tasks), which cannot exist here: an already
// finished task holding its result.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
