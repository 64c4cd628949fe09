package io.ralvotro.core.crash.data;

import java.util.HashMap;
import java.util.List;

/**
 * The error part of a crash report: the error and its stacks, plus the device, CPU and memory
 * state when the report was built. Flags are 1/0, memory figures MB.
 */
public class IMQAErrorData {
    public String errorName;
    public String errorClassName;
    public int lineNum;
    public String lastActivity;
    public String crashCallstack;
    public String tag;
    public int rank;

    /**
     * Each live thread's frames, keyed by thread.
     */
    public HashMap<String, String> all_callstack;
    public int gpson;
    public int wifion;
    public int mobileon;
    public int scrwidth;
    public int scrheight;
    public int batterylevel;
    public int availsdcard;
    public int rooted;
    public int cpuusage;
    public int appmemtotal;
    public int appmemfree;
    public int appmemmax;
    public int appmemalloc;
    public int sysmemlow;
    public float xdpi;
    public float ydpi;
    public int scrorientation;
    public List<String> eventpaths;
}
