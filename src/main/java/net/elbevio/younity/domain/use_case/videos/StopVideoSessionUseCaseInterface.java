/*
 * Sets out how to stop a video session identified by its URL.
 */
package net.elbevio.younity.domain.use_case.videos;

public interface StopVideoSessionUseCaseInterface {

    void executeDefaultEnvironment(String videoUrl);

}
