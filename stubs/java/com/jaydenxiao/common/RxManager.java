// Stand-in for the jaydenxiao common library's RxManager: a named event bus over RxJava 1.
package com.jaydenxiao.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class RxManager {
    private static final Map<String, List<Subject<Object, Object>>> BUS = new HashMap<>();
    private final List<String> names = new ArrayList<>();
    private final List<Subject<Object, Object>> subjects = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    public <T> void on(String eventName, Action1<T> action) {
        Subject<Object, Object> subject = PublishSubject.create();
        synchronized (BUS) {
            List<Subject<Object, Object>> list = BUS.get(eventName);
            if (list == null) {
                list = new ArrayList<>();
                BUS.put(eventName, list);
            }
            list.add(subject);
        }
        names.add(eventName);
        subjects.add(subject);
        // No scheduler is applied, so the action runs on the thread that calls post; the library's
        // RxManager observes on the Android main thread.
        subscriptions.add(subject.subscribe((Action1<Object>) action));
    }

    public void post(String tag, Object content) {
        List<Subject<Object, Object>> targets;
        synchronized (BUS) {
            List<Subject<Object, Object>> list = BUS.get(tag);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (Subject<Object, Object> subject : targets) {
            subject.onNext(content);
        }
    }

    public void clear() {
        subscriptions.clear();
        synchronized (BUS) {
            for (int i = 0; i < names.size(); i++) {
                BUS.get(names.get(i)).remove(subjects.get(i));
            }
        }
        names.clear();
        subjects.clear();
    }
}
