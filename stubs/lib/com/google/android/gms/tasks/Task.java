// Stand-in for Play services' task: here always complete, with a result or an exception.
package com.google.android.gms.tasks;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Returns the result, or throws the task's exception when it is of the given type. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        // Play services throws RuntimeExecutionException here, not IllegalStateException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }
}
