/*
 * Caches one Retrofit service proxy per interface class for each client. getApiService uses the
 * tertiary client, getDefaultService the main, getSecondaryService the secondary, and
 * getLegacyService the alternate. Each method is synchronized on the class, which guards its
 * HashMap, and creates the proxy on the first request for a given class.
 */
package com.selterel.garvotia.retrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitServiceFactory {

    public static Map<Class<?>, Object> defaultServiceMap = new HashMap<>();
    public static Map<Class<?>, Object> legacyServiceMap = new HashMap<>();
    public static Map<Class<?>, Object> serviceMap = new HashMap<>();
    private static Map<Class<?>, Object> secondaryServiceMap = new HashMap<>();

    public static synchronized <T> T getApiService(Class<T> clazz) {
        // Entries are never removed here. After RetrofitClient clears and rebuilds a client,
        // classes already in the map keep the proxy created from the earlier instance.
        if (serviceMap.get(clazz) == null) {
            serviceMap.put(clazz, RetrofitClient.getTertiaryRetrofit().create(clazz));
        }
        // The unchecked cast holds because the entry stored under clazz was created from clazz
        // itself.
        return (T) serviceMap.get(clazz);
    }

    public static synchronized <T> T getDefaultService(Class<T> clazz) {
        if (defaultServiceMap.get(clazz) == null) {
            defaultServiceMap.put(clazz, RetrofitClient.getMainRetrofit().create(clazz));
        }
        return (T) defaultServiceMap.get(clazz);
    }

    public static synchronized <T> T getSecondaryService(Class<T> clazz) {
        if (secondaryServiceMap.get(clazz) == null) {
            secondaryServiceMap.put(clazz, RetrofitClient.getSecondaryRetrofit().create(clazz));
        }
        return (T) secondaryServiceMap.get(clazz);
    }

    @Deprecated
    public static synchronized <T> T getLegacyService(Class<T> clazz) {
        if (legacyServiceMap.get(clazz) == null) {
            legacyServiceMap.put(clazz, RetrofitClient.getAlternateRetrofit().create(clazz));
        }
        return (T) legacyServiceMap.get(clazz);
    }
}
