/*
 * Reads the Google Play install referrer and passes its details to the QuLinkApp listener as one
 * string map under the event "Dev_Event_GP_Referrer_2". startConnection creates the client and
 * stores it in referrerClient before connecting, because the asynchronous setup callback reads
 * that field. Only an OK setup result produces an event, and other response codes are ignored.
 * Nothing is returned to the caller, so the listener is the only output.
 */
package com.dordeno.mediasource.link.import_

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dordeno.mediasource.link.QuLinkApp

class InstallReferrerFetcher() {

    /**
     * Reading this before startConnection throws UninitializedPropertyAccessException; each new
     * call replaces the previous client.
     */
    lateinit var referrerClient: InstallReferrerClient

    fun startConnection(ctx: Context) {
        referrerClient = InstallReferrerClient.newBuilder(ctx).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Codes other than OK, such as a missing Play service, fall through with no event
                // and no log.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> try {
                        val response: ReferrerDetails = referrerClient.installReferrer
                        val referrerUrl = response.installReferrer
                        // Both timestamps are in seconds and are stored as decimal strings through
                        // toString.
                        val referrerClickTime = response.referrerClickTimestampSeconds
                        val appInstallTime = response.installBeginTimestampSeconds
                        val instantExperienceLaunched = response.googlePlayInstantParam

                        val googlePlayInstantParam = response.googlePlayInstantParam;
                        val installVersion = response.installVersion

                        // When no listener is registered, the values read above are dropped and
                        // nothing is sent.
                        QuLinkApp.instance.getListener()?.let {
                            val params: java.util.HashMap<String, String> = java.util.HashMap()
                            params.put("referrerUrl", referrerUrl)
                            params.put("referrerClickTime", referrerClickTime.toString())
                            params.put("appInstallTime", appInstallTime.toString())
                            params.put(
                                "instantExperienceLaunched",
                                instantExperienceLaunched.toString()
                            )
                            params.put(
                                "googlePlayInstantParam",
                                googlePlayInstantParam.toString()
                            )
                            params.put("installVersion", installVersion)

                            it.onEvent("Dev_Event_GP_Referrer_2",params)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }
            }

            // A disconnect is ignored, and there is no reconnect.
            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

}
