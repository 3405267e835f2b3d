/*
 * Abstract callback that reports either a typed result through onSuccess or a cancellation.
 */
package app.common.helper;

public abstract class Callback<T> {
    public abstract void onSuccess(T data);
    public abstract void onCancel();
}
