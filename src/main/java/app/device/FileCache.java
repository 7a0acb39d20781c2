/*
 * Looks up a value by hashing the key, loading the stored bytes from the table and decrypting them
 * with the passphrase-derived key and an IV taken from the hash. Validity is set once by unlock
 * during construction and is cleared by close.
 */
package app.device;

import android.content.Context;

import java.util.Arrays;

/** SecureCache 的实现：SQLite 表（EntryTable）中的值由口令派生的密钥（PassphraseStore）加密。 */
public class FileCache extends SecureCache {
    private final Context context;
    private final String name;
    private final char[] key;
    private final EntryDbHelper helper;
    private final EntryTable table;
    private final PassphraseStore passphrase;
    private boolean valid;

    public FileCache(Context context, String name, char[] key, int mode) {
        this.context = context;
        this.name = name;
        // Two separate clones are made: one is kept for matchesKey and one is handed to
        // PassphraseStore, so neither depends on the caller's array, which the caller may wipe
        // afterwards.
        this.key = key.clone();
        this.helper = new EntryDbHelper(context, name);
        this.table = new EntryTable(helper, name, "");
        this.passphrase = new PassphraseStore(name, table, key.clone());
        this.valid = passphrase.unlock();
    }

    public boolean matchesKey(char[] other) {
        return Arrays.equals(key, other);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public CacheEntry get(String k) {
        String hashed = CryptoUtils.hashString(k);
        byte[] stored = table.loadValue(hashed);
        // A missing row and stored bytes that fail to decrypt both yield null instead of an entry.
        byte[] plain = stored == null ? null : passphrase.decrypt(stored, CryptoUtils.toFixedBytes(hashed, 16));
        return plain == null ? null : new CacheEntry(plain);
    }

    /** 本类没有待写入的改动，无需提交。 */
    @Override
    public void commit() {
    }

    @Override
    public void destroy() {
        // Closes first so the database file is not deleted while it is still open.
        close();
        context.deleteDatabase(name);
    }

    @Override
    public void close() {
        valid = false;
        table.closeDatabase();
        helper.close();
    }
}
