/*
 * Process-wide cache that holds objects under int keys, either chosen by the caller (putObject) or
 * taken from the object's hashCode (storeObject). takeObject hands each object back once and
 * removes it. All access goes through synchronized methods on the single lazily made instance.
 */
package com.privatra.elnerex.common.manager;

import android.util.SparseArray;

public class SparseObjectCache
{
    public static SparseObjectCache instance;

    public static final int KEY_FIRST = 111111;
    public static final int KEY_SECOND = 111112;
    public SparseArray<Object> objects;

    public SparseObjectCache()
    {
        objects = new SparseArray<>();
    }

    public synchronized static SparseObjectCache getInstance()
    {
        if (instance == null)
        {
            instance = new SparseObjectCache();
        }
        return instance;
    }

    public synchronized Object takeObject(int key)
    {
        Object obj = objects.get(key);
        objects.remove(key);
        return obj;
    }

    // 以hashCode为键存储对象，并返回该键
    public synchronized int storeObject(Object obj)
    {
        if (obj == null)
        {
            return 0;
        }
        // An object whose hashCode is 0 also gets key 0, and objects with equal hash codes
        // overwrite each other.
        int key = obj.hashCode();
        objects.put(key, obj);
        return key;
    }

    public synchronized void putObject(int key, Object obj)
    {
        if (obj == null)
        {
            return;
        }
        objects.put(key, obj);
    }

}
