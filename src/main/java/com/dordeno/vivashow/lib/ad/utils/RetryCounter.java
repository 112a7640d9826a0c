/*
 * Counts retries and turns the count into a Fibonacci-based delay in milliseconds. increment,
 * reset and canRetry all act on the one public attempts field, which getBackoffDelay reads.
 */
package com.dordeno.vivashow.lib.ad.utils;

/**
 * 重试计数器 斐波那契退避
 */
public class RetryCounter {

    public static final int MAX_ATTEMPTS = 6;

    public int attempts;

    /**
     * Recursive with two calls per level, so cost grows exponentially with n; n of 0 and 1 both
     * return 1.
     */
    public final int fibonacci(int n) {
        if (n == 0) {
            return 1;
        } else if (n == 1) {
            return 1;
        } else {
            return fibonacci(n - 1) + fibonacci(n - 2);
        }
    }


    /**
     * attempts 0 to 5 give delays of 1, 1, 2, 3, 5 and 8 seconds; canRetry turns false once
     * attempts reaches 6.
     */
    public long getBackoffDelay() {
        return fibonacci(attempts) * 1000L;
    }

    public void reset() {
        attempts = 0;
    }

    public void increment() {
        attempts++;
    }

    public boolean canRetry() {
        return attempts < MAX_ATTEMPTS;
    }


}
