/*
 * Part of the engine's stand-in (stubs/engine/engine.c): reads back the calls that it took.
 */
package engine;

public final class EngineRecord
{
    /** The calls taken since the last take, one line each, oldest first; the record then starts anew. */
    public static native String take();
}
