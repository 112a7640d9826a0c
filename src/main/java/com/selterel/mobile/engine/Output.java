package com.selterel.mobile.engine;

import java.util.LinkedList;

/**
 * Only register and unRegister lock on this list; other inherited methods take no lock.
 */
public class Output<T> extends LinkedList<T> {

    public void register(T t) {
        synchronized (this) {
            add(t);
        }
    }

    public void unRegister(T t) {
        synchronized (this) {
            remove(t);
        }
    }
}
