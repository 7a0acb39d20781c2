/*
 * Declaration order fixes the ordinals: INSERT is 0 and DELETE is 1.
 */
package app.device;

/** Row 的操作。 */
public enum RowKind {
    INSERT,
    DELETE
}
