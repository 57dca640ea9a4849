/*
 * Checks KeyedHasher.deriveKey against known-answer vectors. For each input length it builds a
 * fixed byte pattern and derives a key under one context string. It then compares the key's hex
 * form with the expected value, so the context string must match the vectors exactly.
 */
package app.obrorel

import org.junit.Assert.assertEquals
import org.junit.Test

class KeyedHasherTest {
    /** BLAKE3's published derive_key vectors (test_vectors.json), first 32 bytes, by input length. */
    private val vectors = mapOf(
        0 to "2cc39783c223154fea8dfb7c1b1660f2ac2dcbd1c1de8277b0b0dd39b7e50d7d",
        1 to "b3e2e340a117a499c6cf2398a19ee0d29cca2bb7404c73063382693bf66cb06c",
        1024 to "7356cd7720d5b66b6d0697eb3177d9f8d73a4a5c5e968896eb6a689684302706",
        1025 to "effaa245f065fbf82ac186839a249707c3bddf6d3fdda22d1b95a3c970379bcb",
        3073 to "72613c9ec9ff7e40f8f5c173784c532ad852e827dba2bf85b2ab4b76f7079081",
        8193 to "af1e0346e389b17c23200270a64aa4e1ead98c61695d917de7d5b00491c9b0f1",
        102400 to "4652cff7a3f385a6103b5c260fc1593e13c778dbe608efb092fe7ee69df6e9c6",
    )

    @Test
    fun deriveKeyMatchesThePublishedVectors() {
        for ((length, expected) in vectors) {
            // Byte i is i mod 251, so longer inputs repeat the pattern: byte 251 is 0 again and
            // byte 252 is 1.
            val input = ByteArray(length) { (it % 251).toByte() }
            val key = KeyedHasher.deriveKey("BLAKE3 2019-12-27 16:29:52 test vectors context", input)
            // Each byte becomes two lowercase, zero-padded hex digits, so a 32-byte key gives the
            // 64 characters of each expected string. The message names the failing length.
            assertEquals("input length $length", expected, key.joinToString("") { "%02x".format(it) })
        }
    }
}
