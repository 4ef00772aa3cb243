/*
 * Provides one process-wide event bus backed by a serialized PublishSubject. post pushes an event
 * to whoever is subscribed at that moment, and observe returns the stream filtered to one class.
 */
package com.zenbedex.base.network;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static RxBus instance = new RxBus();

    private Subject<Object> subject = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {

        return instance;
    }

    public void post(Object event) {

        // With no subscribers the event is discarded, and a PublishSubject never replays earlier
        // events to later subscribers.
        if (subject.hasObservers()) {
            subject.onNext(event);
        }
    }

    public <T> Observable<T> observe(Class<T> eventType) {

        // ofType passes instances of eventType and of its subclasses, cast to T.
        return subject.ofType(eventType);
    }
}
