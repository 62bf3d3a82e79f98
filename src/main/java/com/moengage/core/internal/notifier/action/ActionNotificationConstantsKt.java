/*
 * Holds the string keys used for event and user-attribute extras; code that refers to these
 * constants, not literals, stays on the same keys.
 */
package com.moengage.core.internal.notifier.action;

public final class ActionNotificationConstantsKt {
    public static final String EVENT_EXTRA_DATAPOINT = "datapoint";
    public static final String EVENT_EXTRA_EVENT_ATTRIBUTES = "eventAttributes";
    /**
     * Values do not always follow the constant names, as with eventAttributeTransformed here and
     * eventFormattedAttribute below.
     */
    public static final String EVENT_EXTRA_EVENT_ATTRIBUTES_TRANSFORMED = "eventAttributeTransformed";
    public static final String EVENT_EXTRA_EVENT_FORMATTED_ATTRIBUTES_TRANSFORMED = "eventFormattedAttribute";
    public static final String EVENT_EXTRA_EVENT_IS_INTERACTIVE = "isInteractive";
    public static final String EVENT_EXTRA_EVENT_NAME = "eventName";
    public static final String EVENT_EXTRA_USER_ATTRIBUTE_DATATYPE = "datatype";
    public static final String EVENT_EXTRA_USER_ATTRIBUTE_LEVEL = "attribute_level";
    public static final String EVENT_EXTRA_USER_ATTRIBUTE_NAME = "name";
    public static final String EVENT_EXTRA_USER_ATTRIBUTE_VALUE = "value";
}
