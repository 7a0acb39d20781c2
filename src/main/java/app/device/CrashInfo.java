/*
 * Mutable holder for the fields that describe one crash, with no validation or copying: each
 * getter returns exactly what its setter last stored, and unset fields stay null or zero.
 */
package app.device;

/** 一次崩溃的信息。 */
public class CrashInfo {
    /**
     * Not synchronized, so an instance shared between threads needs outside locking for its values
     * to be seen consistently.
     */
    private String packageName;
    private int versionCode;
    private String versionName;
    private String exceptionClass;
    private String className;
    private String methodName;
    private int lineNumber;
    private String stackTrace;
    private String stackDigest;
    private long count;

    public String getPackageName() { return packageName; }
    public void setPackageName(String value) { packageName = value; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int value) { versionCode = value; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String value) { versionName = value; }
    public String getExceptionClass() { return exceptionClass; }
    public void setExceptionClass(String value) { exceptionClass = value; }
    public String getClassName() { return className; }
    public void setClassName(String value) { className = value; }
    public String getMethodName() { return methodName; }
    public void setMethodName(String value) { methodName = value; }
    public int getLineNumber() { return lineNumber; }
    public void setLineNumber(int value) { lineNumber = value; }
    public String getStackTrace() { return stackTrace; }
    public void setStackTrace(String value) { stackTrace = value; }
    public String getStackDigest() { return stackDigest; }
    public void setStackDigest(String value) { stackDigest = value; }
    public long getCount() { return count; }
    public void setCount(long value) { count = value; }
}
