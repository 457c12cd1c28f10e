/*
 * Callback that reports, as one boolean, whether an operation succeeded.
 */
package app.core.model.listener;

public interface CompletionListener {

    void OnCompleted(boolean isSuccess);
}
