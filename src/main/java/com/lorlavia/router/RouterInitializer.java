/*
 * Single-callback interface; ComponentManager.implementsRouterInitializer checks whether a class
 * declares it directly.
 */
package com.lorlavia.router;

public interface RouterInitializer {
	public void onCreate();
}
