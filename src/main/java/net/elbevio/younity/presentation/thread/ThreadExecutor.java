/*
 * Single-method abstraction for handing a Runnable to some execution mechanism.
 */
package net.elbevio.younity.presentation.thread;

public interface ThreadExecutor {
    void execute(Runnable runnable);
}
