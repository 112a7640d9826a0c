/*
 * Filled through setters and serialized by Gson from its fields; unset strings are left out, while
 * userState and type are ints and always go out, as 0 if never set.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

/**
 * Asks the state of a face-fusion task.
 */
public class TencentCompositeQueryRequest {
    private String businessId;
    private String taskId;
    private int userState;
    private int type;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public void setType(int type) {
        this.type = type;
    }
}
