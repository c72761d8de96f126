/*
 * Abstraction for delivering a Runnable, as UiThread does through a Handler.
 */
package net.elbevio.younity.presentation.thread.post_execution;

public interface PostExecutionThread {
    void post(Runnable runnable);
}
