/*
 * Returns the calling thread's ThreadLocalRandom from b(), so each thread uses its own generator.
 */
package tb;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import rb.d;

public final class a_2 extends sb.a_2 {
    @Override
    public final Random b() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        d.c(current, "current()");
        return current;
    }
}
