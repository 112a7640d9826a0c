// Stand-in for com.github.mzule.activityrouter (ActivityRouter, not served): MethodInvoker, a route bound to a method.
package com.github.mzule.activityrouter.router;

public interface MethodInvoker {
}
