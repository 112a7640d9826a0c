/*
 * Runs the AI-face photo upload against a local app server that is started for each test and
 * stopped after it. The test writes a 3000-byte photo and uploads it through the shared processor
 * inside runBlocking, with a listener that collects every progress value. It then checks four
 * things: the server saw a token request, it recorded exactly one upload of 3000 bytes, the last
 * progress value was 100, and the processor's CDN path points under the uploads folder.
 */
package com.selterel.aiface

import com.dynamicload.framework.util.ContextHolder
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** AI-face upload: the upload token comes from the server, then the photo goes to the object storage (COS) with progress. */
@RunWith(RobolectricTestRunner::class)
class AIfaceUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        ContextHolder.setContext(app)
        server = AppServer.startForApp()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun photoIsUploadedWithTheServersToken() {
        val photo = File(app.filesDir, "face.jpg")
        // Each byte is its index cut to a byte, so the file is exactly 3000 bytes long, which is
        // the size the server's upload record must report.
        photo.writeBytes(ByteArray(3000) { it.toByte() })
        val progress = ArrayList<Int>()
        val processer = AIfaceProcesser.getInstance()

        val result = runBlocking {
            processer.uploadFile(photo.path, object : AIfaceProcesser.ProgressListener {
                override fun onProgress(progress1: Int) {
                    progress.add(progress1)
                }
            })
        }

        assertNotNull(result)
        // This waits up to 5000 ms for the token request, and null means the upload never asked
        // the server for a token.
        assertNotNull(server.takeRequest("/api/rest/oss/upload/token", 5000))
        val uploads = server.data().posted("oss_uploads")
        assertEquals(1, uploads.size())
        assertEquals(3000L, uploads[0].asJsonObject["size"].asLong)
        assertEquals(100, progress.last())
        assertTrue(processer.cdnPath, processer.cdnPath.contains("/oss/uploads/"))
    }
}
