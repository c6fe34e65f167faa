/*
 * Callbacks for the start, success and failure of sending a request.
 */
package com.dordeza.reporter;

public interface YRRequestManagerDelegate {

    void sendRequestStarted();

    void sendRequestSucceeded();

    void sendRequestFailed();

}
