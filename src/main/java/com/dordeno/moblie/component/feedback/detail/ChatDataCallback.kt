package com.dordeno.moblie.component.feedback.detail

/** What ChatDetailManager tells the chat screen (on the main thread). */
interface ChatDataCallback {
    /** A whole page arrived (the list to show, newest first). */
    fun onListLoaded(data: MutableList<ChatItem>, isInitRequest: Boolean)

    /** The first page failed. */
    fun onLoadError(message: String?)

    /** A later page was empty: no older messages. */
    fun onReachEnd()

    /** A new message was put at the top. */
    fun onItemAppended(item: ChatItem)

    /** The item at index changed (its flags) and is shown again there. */
    fun insertItem(index: Int, item: ChatItem)

    /** An item's state changed: redraw. */
    fun onDataChanged()

    /** An attachment message is to be sent again (its upload is redone by the screen). */
    fun onItemUpdated(item: ChatItem)
}
