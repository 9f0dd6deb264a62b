/*
 * Checked exception carrying only a message, used to report transport failures to callbacks.
 */
package com.beldatix.remote;

public class RemoteAccessorException extends Exception {

    public RemoteAccessorException(String message) {
        super(message);
    }
}
