/*
 * Two named thread environment kinds, carrying no data or behavior themselves.
 */
package net.elbevio.younity.presentation.thread;

public enum ThreadEnvironmentType {
    GENERAL_EXECUTOR_TO_UI_THREAD,
    LOOPER_EXECUTOR_TO_UI_THREAD
}
