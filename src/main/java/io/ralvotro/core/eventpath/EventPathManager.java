package io.ralvotro.core.eventpath;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the event path that crash reports carry. Nothing records events into it yet, so the list
 * stays empty.
 */
public class EventPathManager {
    private static final EventPathManager eventPathManager = new EventPathManager();

    private final List<String> eventPathList = new ArrayList<>();

    private EventPathManager() {
    }

    public static EventPathManager getInstance() {
        return eventPathManager;
    }

    public List<String> getEventPathList() {
        return eventPathList;
    }
}
