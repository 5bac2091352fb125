// Stand-in for an Answers custom event (see Answers).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    final Map<String, Object> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        // In this stub the event name is just the "name" entry of the attribute map, so a custom
        // attribute named "name" replaces it; Answers keeps the event name apart from the
        // attributes.
        attributes.put("name", name);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
