/*
 * Lets tests check engine calls that may be recorded on another thread. clear empties
 * EngineRecord, and assertCalls keeps taking from it until the expected length is reached or time
 * runs out.
 */
package com.tornevex.HouseOfFun;

import static org.junit.Assert.assertEquals;

import engine.EngineRecord;

/** Reads the engine stand-in's record for tests, waiting for calls made on the GL thread. */
public final class EngineCalls {
    /** Forgets the calls recorded so far. */
    public static void clear() {
        EngineRecord.take();
    }

    /** Asserts that the engine took exactly these calls since the last check, waiting up to 5 s for them. */
    public static void assertCalls(String... calls) throws InterruptedException {
        // Each call is one line ending in a newline, and no calls gives the empty string.
        String expected = calls.length == 0 ? "" : String.join("\n", calls) + "\n";
        StringBuilder taken = new StringBuilder(EngineRecord.take());
        // Stops on length alone, so with no calls expected it checks only what is already recorded
        // and never waits.
        for (int i = 0; i < 50 && taken.length() < expected.length(); i++) {
            Thread.sleep(100);
            taken.append(EngineRecord.take());
        }
        assertEquals(expected, taken.toString());
    }
}
