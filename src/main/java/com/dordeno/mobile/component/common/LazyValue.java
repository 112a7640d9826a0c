/*
 * Caches the result of create on the first get; a null result is recomputed on every later call.
 */
package com.dordeno.mobile.component.common;

public abstract class LazyValue<T> {
  public T value;

  public abstract T create();

  public T get() {
    if (value == null) {
      value = create();
    }
    return value;
  }

  public Object getExtra() {
    return null;
  }
}
