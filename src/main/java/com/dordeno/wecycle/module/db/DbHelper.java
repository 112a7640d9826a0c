/*
 * Lazily created singleton: getInstance builds one DbHelper on the first call and returns that
 * object afterwards.
 */
package com.dordeno.wecycle.module.db;

public class DbHelper {

    public static DbHelper instance;

    public static DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }
}
