package app.obrorel

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Minimal BLAKE3 (keyed / derive-key) used for key derivation. */
object KeyedHasher {
    val iv = intArrayOf(
        0x6A09E667.toInt(), 0xBB67AE85.toInt(), 0x3C6EF372.toInt(), 0xA54FF53A.toInt(),
        0x510E527F.toInt(), 0x9B05688C.toInt(), 0x1F83D9AB.toInt(), 0x5BE0CD19.toInt()
    )
    /**
     * Word permutation applied to the 16 message words between rounds; every round after the first
     * reads the words in this order.
     */
    val sigma = intArrayOf(2, 6, 3, 10, 7, 0, 4, 13, 1, 11, 12, 5, 9, 14, 15, 8)

    /**
     * Domain flag bits, OR-ed together and placed in state word 15 of every compression.
     */
    private const val CHUNK_START = 1
    private const val CHUNK_END = 2
    private const val PARENT = 4
    private const val ROOT = 8
    private const val DERIVE_CONTEXT = 32
    private const val DERIVE_MATERIAL = 64

    /**
     * BLAKE3 key derivation (context-string mode) -> 32 bytes. Wipes the intermediate context key
     * and the key-material words once output is produced; the returned bytes are live key
     * material that the caller should overwrite when done.
     */
    fun deriveKey(context: String, keyMaterial: ByteArray): ByteArray {
        // The context string is hashed under the IV to give the key for the second pass.
        val contextKey = hash(context.toByteArray(Charsets.UTF_8), iv, DERIVE_CONTEXT)
        val words = hash(keyMaterial, contextKey, DERIVE_MATERIAL)
        contextKey.fill(0)
        val out = ByteArray(32)
        val bb = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN)
        // Eight words are written little-endian, giving the 32 output bytes.
        for (i in 0 until 8) bb.putInt(words[i])
        words.fill(0)
        return out
    }

    class HashState(
        val cv: IntArray, val lastBlock: IntArray, val counter: Long, val blockLen: Int, val flags: Int
    ) {
        /** Chaining value of this node (non-root). */
        fun chainingValue(): IntArray {
            val o = compress(cv, lastBlock, counter, blockLen, flags)
            // Only the first 8 of the 16 output words form the chaining value.
            return IntArray(8) { o[it] }
        }

        /** Output of this node finalized as the root. */
        fun output(): IntArray {
            // Same inputs as chainingValue; only the ROOT flag differs.
            val o = compress(cv, lastBlock, counter, blockLen, flags or ROOT)
            return IntArray(8) { o[it] }
        }
    }

    /** Compresses all but the last block of a chunk (the first one flagged CHUNK_START) and keeps
     * the last (possibly partial) block pending, flagged CHUNK_END. */
    fun prepareState(
        input: ByteArray, off: Int, len: Int, keyWords: IntArray, counter: Long, baseFlags: Int
    ): HashState {
        var cv = keyWords.copyOf()
        if (len == 0) {
            // Empty input still compresses one all-zero block of length 0 that is both first and
            // last.
            return HashState(cv, IntArray(16) { 0 }, counter, 0, CHUNK_START or CHUNK_END or baseFlags)
        }
        var pos = 0
        var compressedBlocks = 0
        // Strict comparison keeps the final block pending even when len is a multiple of 64. For
        // example, 128 bytes compresses one block and leaves 64 pending.
        while (pos + 64 < len) {
            var flags = baseFlags
            if (compressedBlocks == 0) flags = flags or CHUNK_START
            // Every block in a chunk uses the same counter, the chunk index.
            cv = compress(cv, loadBlockWords(input, off + pos, 64), counter, 64, flags).copyOf(8)
            pos += 64
            compressedBlocks++
        }
        val remaining = len - pos
        val lastWords = loadBlockWords(input, off + pos, remaining)
        var flags = baseFlags or CHUNK_END
        if (compressedBlocks == 0) flags = flags or CHUNK_START
        return HashState(cv, lastWords, counter, remaining, flags)
    }

    fun hash(input: ByteArray, keyWords: IntArray, baseFlags: Int): IntArray {
        // Up to 1024 bytes is one chunk, whose node is itself the root.
        if (input.size <= 1024) {
            return prepareState(input, 0, input.size, keyWords, 0L, baseFlags).output()
        }
        // Input is split into 1 KiB chunks; completed subtrees are merged into parent nodes
        // on a stack of chaining values.
        val cvStack = ArrayList<IntArray>()
        var blockCounter = 0L
        var pos = 0
        while (pos < input.size) {
            val chunkLen = minOf(1024, input.size - pos)
            var chunkState = prepareState(input, pos, chunkLen, keyWords, blockCounter, baseFlags)
            var cv = chunkState.chainingValue()
            blockCounter++
            pos += chunkLen
            // The last chunk is not pushed, so its node can become the root.
            if (pos < input.size) {
                // One parent merge per trailing zero bit of the chunk count.
                var t = blockCounter
                // One merge happens per trailing zero bit. For example, after the 4th chunk
                // (binary 100) two merges run.
                while ((t and 1L) == 0L) {
                    cv = parentState(cvStack.removeAt(cvStack.lastIndex), cv, keyWords, baseFlags).chainingValue()
                    t = t ushr 1
                }
                cvStack.add(cv)
                continue
            }
            // Last chunk: fold the remaining stack into the root node.
            while (cvStack.isNotEmpty()) {
                // The right child always comes from the running state and the left from the stack,
                // folding upward to the root.
                chunkState = parentState(cvStack.removeAt(cvStack.lastIndex), chunkState.chainingValue(), keyWords, baseFlags)
            }
            return chunkState.output()
        }
        return prepareState(ByteArray(0), 0, 0, keyWords, 0L, baseFlags).output()
    }

    fun loadBlockWords(input: ByteArray, off: Int, len: Int): IntArray {
        val block = ByteArray(64)
        // Bytes past len stay zero, padding a partial block.
        if (len > 0) System.arraycopy(input, off, block, 0, len)
        val w = IntArray(16)
        val bb = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until 16) w[i] = bb.int
        return w
    }

    /** Parent node over two child chaining values. */
    fun parentState(left: IntArray, right: IntArray, keyWords: IntArray, baseFlags: Int): HashState {
        val block = IntArray(16)
        System.arraycopy(left, 0, block, 0, 8)
        System.arraycopy(right, 0, block, 8, 8)
        // Parent nodes always use counter 0 and a full 64-byte block.
        return HashState(keyWords.copyOf(), block, 0L, 64, baseFlags or PARENT)
    }

    fun compress(cv: IntArray, m: IntArray, counter: Long, blockLen: Int, flags: Int): IntArray {
        val s = IntArray(16)
        s[0] = cv[0]; s[1] = cv[1]; s[2] = cv[2]; s[3] = cv[3]
        s[4] = cv[4]; s[5] = cv[5]; s[6] = cv[6]; s[7] = cv[7]
        s[8] = iv[0]; s[9] = iv[1]; s[10] = iv[2]; s[11] = iv[3]
        // The 64-bit counter is split into low and high words.
        s[12] = counter.toInt()
        s[13] = counter.ushr(32).toInt()
        s[14] = blockLen
        s[15] = flags
        var v = m.copyOf()
        repeat(7) { round ->
            g(s, 0, 4, 8, 12, v[0], v[1]); g(s, 1, 5, 9, 13, v[2], v[3])
            g(s, 2, 6, 10, 14, v[4], v[5]); g(s, 3, 7, 11, 15, v[6], v[7])
            g(s, 0, 5, 10, 15, v[8], v[9]); g(s, 1, 6, 11, 12, v[10], v[11])
            g(s, 2, 7, 8, 13, v[12], v[13]); g(s, 3, 4, 9, 14, v[14], v[15])
            if (round < 6) {
                val p = IntArray(16) { v[sigma[it]] }   // message permutation (sigma)
                v = p
            }
        }
        // Words 0..7 are the new chaining value. Words 8..15 are the extended output.
        for (i in 0 until 8) { s[i] = s[i] xor s[i + 8]; s[i + 8] = s[i + 8] xor cv[i] }
        return s
    }

    fun g(s: IntArray, a: Int, b: Int, c: Int, d: Int, mx: Int, my: Int) {
        // Int addition wraps modulo 2^32.
        s[a] = s[a] + s[b] + mx; s[d] = (s[d] xor s[a]).rotateRight(16)
        s[c] = s[c] + s[d];       s[b] = (s[b] xor s[c]).rotateRight(12)
        s[a] = s[a] + s[b] + my;  s[d] = (s[d] xor s[a]).rotateRight(8)
        s[c] = s[c] + s[d];       s[b] = (s[b] xor s[c]).rotateRight(7)
    }
}
