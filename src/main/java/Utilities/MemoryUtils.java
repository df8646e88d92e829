package Utilities;

/**
 * Keeps memory usable during long jobs: constructing one, or calling memoryAvailable(),
 * runs the garbage collector when less than a quarter of the heap is left.
 */
public class MemoryUtils {
    public MemoryUtils() {
        memoryAvailable();
    }

    /** Bytes of heap still available (after collecting garbage when it runs low). */
    public long memoryAvailable() {
        Runtime rt = Runtime.getRuntime();
        // Usable heap is max minus allocated plus the unused part of allocated, e.g. max 1000,
        // total 600, free 100 gives 500.
        long free = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        if(free < rt.maxMemory() / 4) {
            // System.gc is only a request, so free is measured again.
            System.gc();
            free = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        }
        return free;
    }
}
