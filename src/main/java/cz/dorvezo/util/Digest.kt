package cz.dorvezo.util

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * The first four bytes of the SHA-256 digest of the UTF-8 bytes, as a big-endian Int.
 */
fun String.digestSHA256ToInt(): Int =
    ByteBuffer.wrap(MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))).int
