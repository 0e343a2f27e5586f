// Stand-in for Huawei HMF tasks' Task: a result or an error, told to its listeners on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            final TResult done = result;
            mainHandler.post(() -> listener.onSuccess(done));
        }
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            final Exception failed = exception;
            mainHandler.post(() -> listener.onFailure(failed));
        }
        return this;
    }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized TResult getResult() { return result; }

    public synchronized Exception getException() { return exception; }

    /** Completes the task (by its maker). */
    public synchronized void setResult(TResult value) {
        // Completion here goes through setResult and setException on the task itself; in Huawei's
        // library Task is abstract, and these calls belong to a TaskCompletionSource.
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        for (OnSuccessListener<TResult> listener : successListeners) {
            mainHandler.post(() -> listener.onSuccess(value));
        }
        successListeners.clear();
        failureListeners.clear();
    }

    /** Fails the task (by its maker). */
    public synchronized void setException(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        exception = e;
        for (OnFailureListener listener : failureListeners) {
            mainHandler.post(() -> listener.onFailure(e));
        }
        successListeners.clear();
        failureListeners.clear();
    }
}
