/*
 * An open base runtime exception for crypto failures, with an optional cause.
 */
package win.sigao.app.bridge

open class SigaoCryptoException(message: String, cause: Throwable?) : RuntimeException(message, cause)
