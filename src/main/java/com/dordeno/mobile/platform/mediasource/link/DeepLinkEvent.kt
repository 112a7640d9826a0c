package com.dordeno.mobile.platform.mediasource.link

/** A link the install came with: the attribution's mediaSourceType and the link (a referrer text or a Uri). */
class DeepLinkEvent(val type: Int, val link: Any?)
