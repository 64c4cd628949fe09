package io.ralvotro.core;

/**
 * Marks a CoreContext whose application context was never set.
 */
public class ContextEmptyException extends RuntimeException {
    public ContextEmptyException() {
        super("CoreContext has no application context; call CoreContext.init first");
    }
}
