/*
 * Each constant carries four ints and a string tag that are fixed at construction and read back
 * only through getters, so the values never change.
 */
package app.device;

/** 上报事件的定义。 */
public enum ReportEndpoints {
    /**
     * Arguments map in order to kind, subType, flags, tag and state.
     */
    CRASH_REPORT(1, 0, 0, "crash", 0);

    private final int kind;
    private final int subType;
    private final int flags;
    private final String tag;
    private final int state;

    ReportEndpoints(int kind, int subType, int flags, String tag, int state) {
        this.kind = kind;
        this.subType = subType;
        this.flags = flags;
        this.tag = tag;
        this.state = state;
    }

    public int getKind() { return kind; }
    public int getSubType() { return subType; }
    public int getFlags() { return flags; }
    public String getTag() { return tag; }
    public int getState() { return state; }
}
