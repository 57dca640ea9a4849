/*
 * Persists a messenger's local state on Android in two places. A SQLite database keeps plain ids
 * and sort timestamps beside an encrypted JSON or byte payload, and an EncryptedSharedPreferences
 * file holds the own profile, session token, theme, sync cursor, identity bundles and block list.
 * Every payload goes through one SigaoRowCipher built from the hardware seed, and each write and
 * its matching read pass the same label string, such as "msg:<id>" or "pref:session_token". Bulk
 * saves delete and reinsert inside one transaction, while upserts replace a single row by primary
 * key. Decrypted media also sits in a bounded in-memory LRU cache that hands out copies.
 */
package win.sigao.app.data

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.LruCache
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.util.Base64

/**
 * Cofre Android: SQLite com linhas cifradas; metadados de sessão em [SharedPreferences] cifrados.
 */
class AndroidSqliteEncryptedStore(
    context: Context,
    hardwareSeed: ByteArray,
) : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION), SigaoLocalStore {

    /**
     * Each table keeps its key and ordering timestamps in plain columns so SQLite can filter and
     * sort, while the record itself lives only in the encrypted column; every statement uses IF
     * NOT EXISTS, so running this again on an existing database is harmless.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS peer_profiles (
                account_id TEXT PRIMARY KEY,
                enc_json TEXT NOT NULL,
                updated_at_ms INTEGER NOT NULL
            )
            """.trimIndent(),
        )
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS conversations (
                thread_id TEXT PRIMARY KEY,
                enc_json TEXT NOT NULL,
                sort_ts_ms INTEGER NOT NULL
            )
            """.trimIndent(),
        )
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS messages (
                message_id TEXT PRIMARY KEY,
                thread_id TEXT NOT NULL,
                created_at_ms INTEGER NOT NULL,
                enc_json TEXT NOT NULL
            )
            """.trimIndent(),
        )
        // Composite index matching the per-thread deletes on thread_id and the time ordering of
        // messages.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_thread ON messages(thread_id, created_at_ms)")
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS media_blobs (
                media_id TEXT PRIMARY KEY,
                enc_bytes BLOB NOT NULL,
                created_at_ms INTEGER NOT NULL
            )
            """.trimIndent(),
        )
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS call_logs (
                call_id TEXT PRIMARY KEY,
                created_at_ms INTEGER NOT NULL,
                enc_json TEXT NOT NULL
            )
            """.trimIndent(),
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Because every CREATE uses IF NOT EXISTS, an upgrade only adds tables that are missing
        // and leaves existing tables and rows as they are.
        onCreate(db)
    }

    private val appContext = context.applicationContext
    /**
     * Shared by every read and write below; the label passed as second argument on decrypt is
     * always rebuilt the same way as on encrypt, so changing a label format makes earlier rows
     * unreadable and they come back as null.
     */
    private val rowCipher = SigaoRowCipher(hardwareSeed)
    /**
     * Bounded by total bytes rather than entry count, because sizeOf returns the array length; an
     * empty array still counts as 1 so every entry has a nonzero weight.
     */
    private val mediaRamCache =
        object : LruCache<String, ByteArray>(MEDIA_RAM_CACHE_BYTES) {
            override fun sizeOf(key: String, value: ByteArray): Int = value.size.coerceAtLeast(1)
        }

    /**
     * Lazy, so the encrypted prefs file and its master key are only opened when a prefs method
     * first runs, not when the store is constructed.
     */
    private val securePrefsDelegate: Lazy<SharedPreferences> =
        lazy { openSecurePrefsResilient() }

    /**
     * Asks for a StrongBox-backed AES256-GCM key first; if the builder throws, for example on a
     * device without StrongBox, it builds the same key scheme without that request.
     */
    private fun buildMasterKey(): MasterKey =
        runCatching {
            MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .setRequestStrongBoxBacked(true)
                .build()
        }.getOrElse {
            MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
        }

    private val securePrefs: SharedPreferences
        get() = securePrefsDelegate.value

    /** Se abrir as prefs cifradas falhar, apaga o arquivo e cria de novo. */
    private fun openSecurePrefsResilient(): SharedPreferences =
        runCatching {
            // Keys are encrypted with AES256-SIV, which is deterministic so lookups by name still
            // work, and values with AES256-GCM.
            EncryptedSharedPreferences.create(
                appContext,
                PREFS_NAME,
                buildMasterKey(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }.getOrElse {
            // Recovery discards every stored preference, including the session token and self
            // profile. The second create is not wrapped, so a repeated failure propagates to the
            // caller.
            runCatching { appContext.deleteSharedPreferences(PREFS_NAME) }
            EncryptedSharedPreferences.create(
                appContext,
                PREFS_NAME,
                buildMasterKey(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }

    /**
     * The RAM cache is cleared first, then the prefs are cleared with a synchronous commit, then
     * all five tables are emptied in one transaction, so a failure during the deletes rolls back
     * the database part only.
     */
    override fun wipeAllData() {
        mediaRamCache.evictAll()
        securePrefs.edit().clear().commit()
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("peer_profiles", null, null)
            db.delete("conversations", null, null)
            db.delete("messages", null, null)
            db.delete("media_blobs", null, null)
            db.delete("call_logs", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns null when the key is absent or decryption yields null; the result of decodeProfile
     * is passed through unchanged.
     */
    override fun loadSelfProfile(): UserProfile? {
        val blob = securePrefs.getString(PREF_SELF_PROFILE, null) ?: return null
        val json = rowCipher.decryptString(blob, "pref:$PREF_SELF_PROFILE") ?: return null
        return SigaoStoreJsonCodec.decodeProfile(json)
    }

    override fun saveSelfProfile(profile: UserProfile?) {
        val ed = securePrefs.edit()
        if (profile == null) {
            ed.remove(PREF_SELF_PROFILE)
        } else {
            val enc = rowCipher.encryptString(
                SigaoStoreJsonCodec.encodeProfile(profile),
                "pref:$PREF_SELF_PROFILE",
            )
            ed.putString(PREF_SELF_PROFILE, enc)
        }
        // apply writes asynchronously; a load in this process still sees the new value at once
        // through the in-memory prefs map.
        ed.apply()
    }

    override fun loadSessionToken(): String? =
        securePrefs.getString(PREF_SESSION_TOKEN, null)?.let {
            rowCipher.decryptString(it, "pref:$PREF_SESSION_TOKEN")
        }

    override fun saveSessionToken(token: String?) {
        securePrefs.edit().apply {
            // A blank token is treated like null and removes the entry instead of storing an empty
            // encrypted string.
            if (token.isNullOrBlank()) remove(PREF_SESSION_TOKEN)
            else putString(PREF_SESSION_TOKEN, rowCipher.encryptString(token, "pref:$PREF_SESSION_TOKEN"))
        }.apply()
    }

    /**
     * Reads only the v4 string key: a missing or blank value falls back to defaultDark, otherwise
     * the result is true only when the key maps to ON.
     */
    override fun loadDarkAppearance(defaultDark: Boolean): Boolean =
        securePrefs.getString(PREF_DARK_MODE_V4, null)?.takeIf { it.isNotBlank() }
            ?.let { MessengerDarkModeSetting.fromKey(it) == MessengerDarkModeSetting.ON }
            ?: defaultDark

    override fun loadDarkModeSetting(): MessengerDarkModeSetting =
        MessengerDarkModeSetting.fromKey(securePrefs.getString(PREF_DARK_MODE_V4, null))

    /**
     * Writes both the legacy boolean and the v4 string in one edit so the two keys never disagree.
     */
    override fun saveDarkAppearance(dark: Boolean) {
        val v = if (dark) MessengerDarkModeSetting.ON else MessengerDarkModeSetting.OFF
        securePrefs.edit()
            .putBoolean(PREF_DARK_APPEARANCE, dark)
            .putString(PREF_DARK_MODE_V4, v.wireKey)
            .apply()
    }

    /**
     * Same pairing as saveDarkAppearance: the boolean is true only for ON, so any other choice
     * stores false.
     */
    override fun saveDarkModeSetting(choice: MessengerDarkModeSetting) {
        securePrefs.edit()
            .putString(PREF_DARK_MODE_V4, choice.wireKey)
            .putBoolean(PREF_DARK_APPEARANCE, choice == MessengerDarkModeSetting.ON)
            .apply()
    }

    /**
     * Returns 0 when no cursor has been saved yet.
     */
    override fun loadLastSyncCursor(): Long = securePrefs.getLong(PREF_LAST_SYNC_SINCE, 0L)

    override fun saveLastSyncCursor(ms: Long) {
        securePrefs.edit().putLong(PREF_LAST_SYNC_SINCE, ms).apply()
    }

    /**
     * Each seed fingerprint gets its own key, for example fingerprint "ab12" is stored under
     * "idbundle_ab12". Any Base64 or decryption exception inside runCatching turns into null
     * rather than a crash.
     */
    override fun loadCachedIdentityBundle(seedFingerprintHex: String): ByteArray? {
        val k = "$PREF_IDENTITY_BUNDLE$seedFingerprintHex"
        val b64 = securePrefs.getString(k, null) ?: return null
        return runCatching {
            val enc = Base64.getDecoder().decode(b64)
            rowCipher.decryptBytes(enc, "pref:idbundle:$seedFingerprintHex")
        }.getOrNull()
    }

    override fun saveCachedIdentityBundle(seedFingerprintHex: String, bundleBytes: ByteArray) {
        val k = "$PREF_IDENTITY_BUNDLE$seedFingerprintHex"
        val enc = rowCipher.encryptBytes(bundleBytes, "pref:idbundle:$seedFingerprintHex")
        // Preferences only hold strings, so the encrypted bytes are stored Base64-encoded.
        securePrefs.edit().putString(k, Base64.getEncoder().encodeToString(enc)).apply()
    }

    /**
     * Missing, undecryptable or malformed JSON all yield an empty set, and blank entries in the
     * array are skipped.
     */
    override fun loadBlockedUserIds(): Set<String> {
        val raw = securePrefs.getString(PREF_BLOCKED_IDS, null) ?: return emptySet()
        val dec = rowCipher.decryptString(raw, "pref:$PREF_BLOCKED_IDS") ?: return emptySet()
        return runCatching {
            val arr = org.json.JSONArray(dec)
            buildSet {
                for (i in 0 until arr.length()) {
                    val s = arr.optString(i)
                    if (s.isNotBlank()) add(s)
                }
            }
        }.getOrDefault(emptySet())
    }

    override fun saveBlockedUserIds(ids: Set<String>) {
        val arr = org.json.JSONArray()
        ids.forEach { arr.put(it) }
        val enc = rowCipher.encryptString(arr.toString(), "pref:$PREF_BLOCKED_IDS")
        securePrefs.edit().putString(PREF_BLOCKED_IDS, enc).apply()
    }

    /**
     * CONFLICT_REPLACE overwrites any row with the same account_id, and updated_at_ms is refreshed
     * to the current time on every save.
     */
    override fun savePeerProfile(profile: UserProfile) {
        val db = writableDatabase
        val values = ContentValues().apply {
            put("account_id", profile.accountId)
            put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeProfile(profile), "peer:${profile.accountId}"))
            put("updated_at_ms", System.currentTimeMillis())
        }
        db.insertWithOnConflict("peer_profiles", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun loadPeerProfile(accountId: String): UserProfile? {
        readableDatabase.rawQuery("SELECT enc_json FROM peer_profiles WHERE account_id = ?", arrayOf(accountId)).use { c ->
            if (!c.moveToFirst()) return null
            val blob = c.getString(0) ?: return null
            // The label uses the requested accountId, which matches the row key since the query
            // filtered on it.
            return rowCipher.decryptString(blob, "peer:$accountId")?.let { SigaoStoreJsonCodec.decodeProfile(it) }
        }
    }

    /**
     * Rows whose payload fails to decrypt or decode are skipped silently, so the list can be
     * shorter than the table.
     */
    override fun loadAllPeerProfiles(): List<UserProfile> {
        val out = ArrayList<UserProfile>()
        readableDatabase.rawQuery("SELECT account_id, enc_json FROM peer_profiles", null).use { c ->
            while (c.moveToNext()) {
                val id = c.getString(0) ?: continue
                val blob = c.getString(1) ?: continue
                rowCipher.decryptString(blob, "peer:$id")?.let { json ->
                    SigaoStoreJsonCodec.decodeProfile(json)?.let { out.add(it) }
                }
            }
        }
        return out
    }

    /**
     * Ordered by sort_ts_ms descending, so pinned threads come first because of the offset added
     * when saving.
     */
    override fun loadConversations(): List<ConversationSummary> {
        val out = ArrayList<ConversationSummary>()
        readableDatabase.rawQuery(
            "SELECT thread_id, enc_json FROM conversations ORDER BY sort_ts_ms DESC",
            null,
        ).use { c ->
            while (c.moveToNext()) {
                val id = c.getString(0) ?: continue
                val blob = c.getString(1) ?: continue
                rowCipher.decryptString(blob, "conv:$id")?.let { json ->
                    SigaoStoreJsonCodec.decodeConversation(json)?.let { out.add(it) }
                }
            }
        }
        return out
    }

    /**
     * Replaces the whole table: the delete and all inserts share one transaction, so an exception
     * before setTransactionSuccessful rolls back and the previous conversations remain.
     */
    override fun saveConversations(summaries: List<ConversationSummary>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("conversations", null, null)
            for (s in summaries) {
                // Pinned threads get a large offset so they sort above any unpinned one; for
                // example lastActivityMs 1_700_000_000_000 becomes 11_700_000_000_000 when pinned.
                // upsertConversation must keep the same formula.
                val sort = if (s.isPinned) s.lastActivityMs + 10_000_000_000_000L else s.lastActivityMs
                val values = ContentValues().apply {
                    put("thread_id", s.threadId)
                    put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeConversation(s), "conv:${s.threadId}"))
                    put("sort_ts_ms", sort)
                }
                db.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Single-row variant of saveConversations; it does not touch other conversations.
     */
    override fun upsertConversation(summary: ConversationSummary) {
        val sort = if (summary.isPinned) summary.lastActivityMs + 10_000_000_000_000L else summary.lastActivityMs
        val values = ContentValues().apply {
            put("thread_id", summary.threadId)
            put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeConversation(summary), "conv:${summary.threadId}"))
            put("sort_ts_ms", sort)
        }
        writableDatabase.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Rows are read oldest first, so each thread's list is in ascending creation order; threads
     * with no decodable message are absent from the map rather than mapped to an empty list.
     */
    override fun loadAllThreadMessages(): Map<String, List<ThreadMessage>> {
        val map = mutableMapOf<String, MutableList<ThreadMessage>>()
        readableDatabase.rawQuery(
            "SELECT message_id, thread_id, enc_json FROM messages ORDER BY created_at_ms ASC",
            null,
        ).use { c ->
            while (c.moveToNext()) {
                val mid = c.getString(0) ?: continue
                val tid = c.getString(1) ?: continue
                val blob = c.getString(2) ?: continue
                val msg = rowCipher.decryptString(blob, "msg:$mid")?.let { SigaoStoreJsonCodec.decodeMessage(it) }
                if (msg != null) {
                    map.getOrPut(tid) { mutableListOf() }.add(msg)
                }
            }
        }
        return map
    }

    /**
     * The thread_id column comes from the argument, not from the message, and a row with the same
     * message_id is replaced wholesale.
     */
    override fun upsertMessage(threadId: String, message: ThreadMessage) {
        val values = ContentValues().apply {
            put("message_id", message.id)
            put("thread_id", threadId)
            put("created_at_ms", message.createdAtMs)
            put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeMessage(message), "msg:${message.id}"))
        }
        writableDatabase.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Replaces only this thread's messages in one transaction. message_id is the table-wide
     * primary key, so CONFLICT_REPLACE would also take over a row with the same id stored under
     * another thread.
     */
    override fun saveThreadMessages(threadId: String, messages: List<ThreadMessage>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("messages", "thread_id = ?", arrayOf(threadId))
            for (m in messages) {
                val values = ContentValues().apply {
                    put("message_id", m.id)
                    put("thread_id", threadId)
                    put("created_at_ms", m.createdAtMs)
                    put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeMessage(m), "msg:${m.id}"))
                }
                db.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun deleteMessage(threadId: String, messageId: String) {
        // Removes the row by its primary key.
        writableDatabase.delete("messages", "message_id = ?", arrayOf(messageId))
    }

    /**
     * Removes the summary and every message of the thread; stored media blobs are left in place.
     */
    override fun deleteConversation(threadId: String) {
        val db = writableDatabase
        db.delete("conversations", "thread_id = ?", arrayOf(threadId))
        db.delete("messages", "thread_id = ?", arrayOf(threadId))
    }

    /**
     * Blobs up to 4 MiB are cached as a private copy, so later changes to the caller's array do
     * not alter the cache; larger ones are only written to the database.
     */
    override fun saveDecryptedMediaBlob(mediaId: String, bytes: ByteArray) {
        if (bytes.size <= MAX_MEDIA_RAM_LRU_BYTES) {
            mediaRamCache.put(mediaId, bytes.copyOf())
        }
        val values = ContentValues().apply {
            put("media_id", mediaId)
            put("enc_bytes", rowCipher.encryptBytes(bytes, "blob:$mediaId"))
            put("created_at_ms", System.currentTimeMillis())
        }
        writableDatabase.insertWithOnConflict("media_blobs", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun loadDecryptedMediaBlob(mediaId: String): ByteArray? {
        // A cache hit returns a copy, so callers can modify or zero their array without touching
        // the cached bytes.
        mediaRamCache.get(mediaId)?.let { return it.copyOf() }
        readableDatabase.rawQuery("SELECT enc_bytes FROM media_blobs WHERE media_id = ?", arrayOf(mediaId)).use { c ->
            if (!c.moveToFirst()) return null
            val enc = c.getBlob(0) ?: return null
            val raw = rowCipher.decryptBytes(enc, "blob:$mediaId") ?: return null
            // A database hit refills the cache under the same size limit as saving, and the caller
            // gets the original decrypted array while the cache keeps its own copy.
            if (raw.size <= MAX_MEDIA_RAM_LRU_BYTES) {
                mediaRamCache.put(mediaId, raw.copyOf())
            }
            return raw
        }
    }

    override fun deleteMediaBlob(mediaId: String) {
        // Zera a cópia em RAM antes de soltá-la.
        mediaRamCache.remove(mediaId)?.fill(0)
        // The encrypted row is deleted even when no cached copy existed.
        writableDatabase.delete("media_blobs", "media_id = ?", arrayOf(mediaId))
    }

    /**
     * Replaces the whole call log in one transaction, with the same rollback behaviour as
     * saveConversations.
     */
    override fun saveCallLogs(logs: List<CallLogEntry>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("call_logs", null, null)
            for (entry in logs) {
                val values = ContentValues().apply {
                    put("call_id", entry.callId)
                    put("created_at_ms", entry.createdAtMs)
                    put("enc_json", rowCipher.encryptString(SigaoStoreJsonCodec.encodeCallLog(entry), "call:${entry.callId}"))
                }
                db.insertWithOnConflict("call_logs", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Newest calls first; entries that fail to decrypt or decode are skipped.
     */
    override fun loadCallLogs(): List<CallLogEntry> {
        val out = ArrayList<CallLogEntry>()
        readableDatabase.rawQuery(
            "SELECT call_id, enc_json FROM call_logs ORDER BY created_at_ms DESC",
            null,
        ).use { c ->
            while (c.moveToNext()) {
                val id = c.getString(0) ?: continue
                val blob = c.getString(1) ?: continue
                rowCipher.decryptString(blob, "call:$id")?.let { json ->
                    SigaoStoreJsonCodec.decodeCallLog(json)?.let { out.add(it) }
                }
            }
        }
        return out
    }

    companion object {
        private const val DB_NAME = "sigao_vault_v2.db"
        /**
         * onUpgrade runs only when this number is raised above the version stored in an existing
         * database.
         */
        private const val DB_VERSION = 1
        private const val PREFS_NAME = "sigao_secure_session_v2"
        private const val PREF_SELF_PROFILE = "self_profile"
        private const val PREF_SESSION_TOKEN = "session_token"
        private const val PREF_DARK_APPEARANCE = "dark_appearance"
        private const val PREF_DARK_MODE_V4 = "messenger_dark_mode_v4"
        private const val PREF_LAST_SYNC_SINCE = "last_sync_since_ms"

        private const val PREF_IDENTITY_BUNDLE = "idbundle_"
        private const val PREF_BLOCKED_IDS = "blocked_ids"
        /**
         * A byte budget of 12 MiB, counted through sizeOf, so at least three blobs of the maximum
         * cached size fit at once.
         */
        private const val MEDIA_RAM_CACHE_BYTES = 12 * 1024 * 1024

        /** Tamanho máximo de um blob para entrar no cache em RAM. */
        private const val MAX_MEDIA_RAM_LRU_BYTES = 4 * 1024 * 1024
    }
}
