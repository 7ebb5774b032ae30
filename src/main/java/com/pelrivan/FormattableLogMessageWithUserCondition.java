/*
 * Formats the message with String.format after turning a UserCondition first argument into text
 * via EvaluateLogger.formatUserCondition.
 */
package com.pelrivan;

class FormattableLogMessageWithUserCondition extends FormattableLogMessage {
    FormattableLogMessageWithUserCondition(String message, Object... args) {
        super(message, args);
    }

    @Override
    protected String formatLogMessage() {
        if (args[0] instanceof UserCondition) {
            UserCondition condition = (UserCondition)args[0];
            // The replacement is written back into the args array held by this object.
            args[0] = EvaluateLogger.formatUserCondition(condition);
        }
        return String.format(this.message, args);
    }
}
