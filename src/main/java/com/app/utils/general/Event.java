/*
 * Holds one value and a flag that flips on the first read.
 */
package com.app.utils.general;

/**
 * A value sent through LiveData that is to be handled once, such as a message: observers read it
 * with getContentIfNotHandled, which gives null after the first read.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        // The flag is set before returning, so even a reader that drops the value has used it up.
        hasBeenHandled = true;
        return content;
    }
}
