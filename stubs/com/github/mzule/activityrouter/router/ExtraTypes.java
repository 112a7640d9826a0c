// Stand-in for com.github.mzule.activityrouter (ActivityRouter, not served): ExtraTypes, typed query extras of a route.
package com.github.mzule.activityrouter.router;

public class ExtraTypes {
}
