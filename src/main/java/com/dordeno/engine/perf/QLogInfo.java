/*
 * Base class for log records that turn a module, a function type and a message into a string map,
 * under an event name given by each subclass.
 */
package com.dordeno.engine.perf;

import java.util.HashMap;

public abstract class QLogInfo {

    public enum FuncModule {
        AI,
        VG,
        AV,
        ES
    }

    // FuncModule 枚举的序号
    public int domainType;

    public String functionType;

    public String message;

    public final String event;

    public QLogInfo(String _event) {
        event = _event;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();

        // domainType must be a valid FuncModule ordinal from 0 to 3, or the array lookup throws.
        params.put("domain_type", FuncModule.values()[domainType].name());
        params.put("function_type", functionType);
        params.put("message", message);
        return params;
    }
}
