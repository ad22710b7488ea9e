/*
 * A Robolectric shadow that keeps each NativeMemoryChunk's memory in a Java byte array. A static
 * map, shared by every test in the JVM, links each array to a number. A pointer is that number
 * shifted into the high 32 bits, and Fresco's added offset stays in the low bits. Each call looks
 * up the array through the high bits and indexes it through the low bits.
 */
package com.synoren.activity;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of Fresco's native library "memchunk", which has no build for the JVM: Fresco keeps every downloaded
 * image in NativeMemoryChunks, whose native calls this shadow answers with Java arrays (robolectric.properties
 * registers it). Without it an image download never ends.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> chunks = new HashMap<>();
    private static long next;

    /**
     * Replaces the class's static initializer with nothing, so loading the class does not run its
     * own initialization.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        chunks.put(++next, new byte[size]);
        // The second chunk gets 2 << 32 = 8,589,934,592; that pointer plus 100 resolves to chunk 2
        // at offset 100.
        return next << 32;
    }

    @Implementation
    protected static synchronized void nativeFree(long pointer) {
        // Any pointer into a chunk frees it, since only the high bits are used.
        chunks.remove(pointer >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long pointer, byte[] bytes, int offset, int count) {
        // arraycopy throws IndexOutOfBoundsException when offset plus count runs past either
        // array.
        System.arraycopy(chunk(pointer), offset(pointer), bytes, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long pointer, byte[] bytes, int offset, int count) {
        System.arraycopy(bytes, offset, chunk(pointer), offset(pointer), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(chunk(from), offset(from), chunk(to), offset(to), count);
    }

    @Implementation
    protected static byte nativeReadByte(long pointer) {
        return chunk(pointer)[offset(pointer)];
    }

    /** Fresco adds offsets to a chunk's pointer: a pointer is the chunk's number in its high bits plus an offset. */
    private static synchronized byte[] chunk(long pointer) {
        return chunks.get(pointer >>> 32);
    }

    private static int offset(long pointer) {
        // The low 32 bits as an int, so offsets must stay below 2^31.
        return (int) pointer;
    }
}
