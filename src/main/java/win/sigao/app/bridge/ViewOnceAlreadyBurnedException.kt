/*
 * Thrown when the view-once key for a media item is already burned.
 */
package win.sigao.app.bridge

class ViewOnceAlreadyBurnedException(val mediaId: String) :
    SigaoCryptoException("View-Once key for mediaId=$mediaId has already been burned and zeroized", null)
