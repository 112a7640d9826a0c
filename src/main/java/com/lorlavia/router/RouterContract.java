/*
 * Empty interface with no methods, which Router implements.
 */
package com.lorlavia.router;

public interface RouterContract {

}
