// Stands in for trinea-android-common's (cn.trinea.android.common) FailedReason, which no registry
// serves: why an image could not be had.
package cn.trinea.android.common.entity;

public class FailedReason {

    public enum FailedType {
        ERROR_IO, ERROR_OUT_OF_MEMORY, ERROR_UNKNOWN
    }

    private final FailedType failedType;
    private final Throwable throwable;

    public FailedReason(FailedType failedType, Throwable throwable) {
        this.failedType = failedType;
        this.throwable = throwable;
    }

    public FailedType getFailedType() {
        return failedType;
    }

    public Throwable getCause() {
        return throwable;
    }
}
