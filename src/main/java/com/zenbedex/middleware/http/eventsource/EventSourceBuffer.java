/*
 * Line-by-line state machine that expects fields in the fixed order id, event, data. Each line
 * that matches the expected state is parsed into EventLineParser and the state advances. Any other
 * line resets the state to id, queues the built event if id, event and data are all set, and
 * clears the parser.
 */
package com.zenbedex.middleware.http.eventsource;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.http.model.misc.EventSourceResp;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Parses event-stream lines into {@link EventSourceResp} items.
 */
public class EventSourceBuffer {

    private int state = ParseStates.STATE_ID;
    private EventLineParser parser = new EventLineParser();
    private Queue<EventSourceResp> events = new ConcurrentLinkedQueue<>();

    public void feed(String content) {
        int c = classifyLine(content);
        LoggerFacade.debug("event feed input content: " + content);
        // The mismatching line itself is dropped, not parsed. For example, "id:5", "event:msg",
        // "data:x", "" moves the state id→event→data→id, and the blank line then queues (5, msg,
        // x). A group followed directly by another id line is overwritten instead of queued.
        if (state == c) {
            state = nextState(c);
            parser.parseLine(content);
        } else {
            state = ParseStates.STATE_ID;
            if (!parser.isIncomplete()) {
                events.add(parser.build());
            }
            parser.reset();
        }
    }

    public EventSourceResp poll() {
        // Throws NoSuchElementException when the queue is empty, because remove is used rather
        // than poll.
        return events.remove();
    }

    /**
     * Case-sensitive prefix test only, so "identity:x" counts as id. Empty and unrecognised lines,
     * comment lines included, count as blank.
     */
    private int classifyLine(String content) {
        if (TextUtils.isEmpty(content)) {
            return ParseStates.STATE_BLANK;
        } else if (content.startsWith("id")) {
            return ParseStates.STATE_ID;
        } else if (content.startsWith("event")) {
            return ParseStates.STATE_EVENT;
        } else if (content.startsWith("data")) {
            return ParseStates.STATE_DATA;
        }

        return ParseStates.STATE_BLANK;
    }

    public boolean hasEvents() {
        return !events.isEmpty();
    }

    public interface ParseStates {
        /**
         * Blank is never an expected state, because state starts at id and nextState returns only
         * id, event or data, so a blank line always flushes.
         */
        int STATE_BLANK = 9;
        int STATE_ID = 16;
        int STATE_EVENT = 32;
        int STATE_DATA = 48;
    }

    private int nextState(int c) {
        switch (c) {

            case ParseStates.STATE_ID:
                return ParseStates.STATE_EVENT;
            case ParseStates.STATE_EVENT:
                return ParseStates.STATE_DATA;
            case ParseStates.STATE_DATA:
                return ParseStates.STATE_ID;
        }

        return ParseStates.STATE_ID;
    }

    private class EventLineParser {

        private int retry = 0;
        private String eventType = null;
        private String data = null;

        private static final String EVENT_RETRY = "id";
        private static final String EVENT_TYPE = "event";
        private static final String EVENT_DATA = "data";

        /**
         * 每一行支持的格式
         *
         * 1 event:someEventName
         *
         * 2 data:{...} or data:abcd
         *
         * 3 id:10000
         */
        public EventLineParser parseLine(String line) {
            final int idx = line.indexOf(':');
            // Needs a non-empty field before the first colon and at least one character after it;
            // otherwise the line changes nothing.
            if (idx > 0 && idx + 1 < line.length()) {
                String field = StringUtils.substringRange(line, 0, idx, "");
                String value = StringUtils.substringFrom(line, idx + 1, "");

                switch (field.toLowerCase()) {
                    case EVENT_RETRY:
                        setRetry(value);
                        break;
                    case EVENT_TYPE:
                        setEventType(value);
                        break;
                    case EVENT_DATA:
                        setData(value);
                        break;
                }
            }

            return this;
        }

        public EventLineParser setData(String data) {
            this.data = data;
            return this;
        }

        public EventLineParser setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventLineParser setRetry(String value) {
            // A non-numeric or zero id leaves retry at 0, which makes the event incomplete, so it
            // is dropped.
            int retry = NumberUtils.parseIntSafe(value, 0);
            this.retry = retry;
            return this;
        }

        /**
         * 判断当前解析是否完整，不完整的就不再生成event对象
         */
        public boolean isIncomplete() {
            if (retry == 0 || TextUtils.isEmpty(eventType) || TextUtils.isEmpty(data)) {
                return true;
            }

            return false;
        }

        public EventLineParser reset() {
            this.retry = 0;
            this.eventType = null;
            this.data = null;

            return this;
        }

        /**
         * Returns null when incomplete; feed checks first, so it never queues null.
         */
        public EventSourceResp build() {
            if (isIncomplete()) {
                return null;
            }

            return new EventSourceResp(retry, eventType, data);
        }
    }
}
