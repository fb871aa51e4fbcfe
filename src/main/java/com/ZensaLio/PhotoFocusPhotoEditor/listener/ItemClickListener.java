/*
 * A single callback; implementers must check the argument's runtime type before casting it.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.listener;

/**
 * Told of a picked item: a clicked view, or a purchase's Boolean result.
 */
public interface ItemClickListener {
    void onItemClick(Object o);
}
