/*
 * Thin wrapper over a ConcurrentHashMap, which rejects null keys and values with
 * NullPointerException.
 */
package com.lorlavia.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registry<K, T> {
    
    public Map<K, T> map = new ConcurrentHashMap<>();

    public Registry() {

    }

    public T get(K k) {
       return map.get(k);
    }


    public void put(K k, T t) {
        map.put(k, t);
    }

    public T remove(K k) {
        return map.remove(k);
    }

}
