/** Stand-in for Fetch2's Error: carries the failure of a request. */
package com.tonyodev.fetch2;

/**
 * This is a class here, whereas Fetch2's Error is an enum of error kinds.
 */
public class Error {
    private final Throwable throwable;

    public Error(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "Error(" + throwable + ")";
    }
}
