package com.liulishuo.filedownloader;

import android.os.SystemClock;

public class c_2 implements x.b_2, x.a_2 {
    // minimum interval in milliseconds between speed samples
    public int g = 1000;
    // time the measurement started
    public long d;
    // byte count when the measurement started
    public long c;
    // current speed
    public int e;
    // time of the last speed sample
    public long a;
    // byte count at the last speed sample
    public long b;
    public long f;

    @Override
    public void e(int minIntervalMillis) {
        this.g = minIntervalMillis;
    }

    @Override
    public int a() {
        return this.e;
    }

    @Override
    public void f(long bytes) {
        this.d = SystemClock.uptimeMillis();
        this.c = bytes;
    }

    @Override
    public void h(long bytes) {
        // A non-positive interval turns sampling off entirely.
        if (this.g <= 0) {
            return;
        }
        // recompute the speed once the interval has passed, or at once while no speed is known yet
        boolean resample = true;
        // The first sample only records a baseline; no speed is computed yet.
        if (this.a != 0L) {
            long interval = SystemClock.uptimeMillis() - this.a;
            // Speed is in bytes per millisecond: 500000 new bytes over 1250 ms gives 400.
            if (interval >= (long) this.g || this.e == 0 && interval > 0L) {
                this.e = (int) ((bytes - this.b) / interval);
                // Clamped so a byte count that goes backwards never yields a negative speed.
                this.e = Math.max(0, this.e);
            } else {
                resample = false;
            }
        }

        if (resample) {
            this.b = bytes;
            this.a = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void j(long bytes) {
        // Does nothing unless f() has started a measurement.
        if (this.d <= 0L) {
            return;
        }
        long total = bytes - this.c;
        // Clears the last sample so a later h() starts from a fresh baseline.
        this.a = 0L;
        long elapsed = SystemClock.uptimeMillis() - this.d;
        // A zero elapsed time would divide by zero, so the total byte count stands in as the
        // speed.
        if (elapsed <= 0L) {
            this.e = (int) total;
        } else {
            this.e = (int) (total / elapsed);
        }
    }

    @Override
    public void reset() {
        this.e = 0;
        this.a = 0L;
    }
}
