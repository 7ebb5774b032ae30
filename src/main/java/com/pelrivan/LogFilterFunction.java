package com.pelrivan;

import com.configcat.LogLevel;

/**
 * Defines a callback function for filtering log messages emitted by the library.
 */
@FunctionalInterface
public interface LogFilterFunction
{
    /**
     * Determines whether the given <paramref name="message"/> should be logged or not.
     * @param level The log level of the message.
     * @param eventId Identifier of the log event.
     * @param message The message being logged.
     * @param exception The exception being logged, if any.
     * @return <c>true</c> if the given <paramref name="message"/> should be logged; otherwise <c>false</c>.
     */
    boolean apply(LogLevel level, int eventId, Object message, Throwable exception);
}
