/*
 * Mutable holder whose public fields callers set directly, with no validation.
 */
package app.device;

/** EntryTable.writeBatch 的一项：写入或删除 key。 */
public class Row {
    public RowKind kind;
    public String key;
    public byte[] value;
}
