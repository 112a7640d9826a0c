/*
 * Getter-only holder: nothing here sets the fields, so until they are filled they read false, 0
 * and null. Callers must allow for a null data or list.
 */
package com.dordeno.vivashow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer to a creator lookup: success flag, code and message, and the creators found.
 */
public class UCreatorListResponse implements Serializable {
    private boolean success;
    private int code;
    private String message;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The creators sit one level down, under data.userDetailInfoModelList.
     */
    public static class Data implements Serializable {
        private List<UCreator> userDetailInfoModelList;

        public List<UCreator> getUserDetailInfoModelList() {
            return userDetailInfoModelList;
        }
    }
}
