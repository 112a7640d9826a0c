/*
 * Declares three methods on an a_2.b_2 item; two return a boolean.
 */
package com.liulishuo.filedownloader;

public interface a0 {
    void c(a_2.b_2 item);

    boolean a(a_2.b_2 item);

    boolean b(a_2.b_2 item);
}
