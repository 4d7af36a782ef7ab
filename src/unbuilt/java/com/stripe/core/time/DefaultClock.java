/*
 * Supplies wall-clock time: millisecond reads come directly from System.currentTimeMillis, while
 * instant and seconds reads defer to Clock's default implementations.
 */
package com.stripe.core.time;

import java.time.Instant;

public final class DefaultClock implements Clock {
    @Override
    public Instant currentInstant() {
        return Clock.DefaultImpls.currentInstant(this);
    }

    @Override
    public long currentTimeSeconds() {
        return Clock.DefaultImpls.currentTimeSeconds(this);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
