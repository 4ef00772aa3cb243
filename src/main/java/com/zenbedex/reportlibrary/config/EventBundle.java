/*
 * Collects EventData items in insertion order so several events travel as one bundle; getEventList
 * returns the internal list itself, so callers read and change the same contents.
 */
package com.zenbedex.reportlibrary.config;

import java.util.LinkedList;
import java.util.List;

public class EventBundle{
    private final List<EventData> events = new LinkedList<>();

    public EventBundle() {
    }

    public EventBundle(EventData... datas) {
        this();
        for (EventData data : datas) {
            events.add(data);
        }
    }

    public EventBundle addEventData(EventData data) {
        events.add(data);
        return this;
    }

    public void clear() {
        events.clear();
    }

    public List<EventData> getEventList() {
        return events;
    }
}
