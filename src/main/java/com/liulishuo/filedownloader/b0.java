/*
 * Declares six methods over l items, integer values and integer lists.
 */
package com.liulishuo.filedownloader;

import java.util.List;

public interface b0 {
    boolean b(l item);

    boolean e(l item);

    int a();

    void f(List<Integer> values);

    boolean c(int value);

    void d();
}
