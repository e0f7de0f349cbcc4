/*
 * Checks the failure rules of the words and images repositories. serve() starts a local HTTP
 * server on a free port and points both API URL properties at it, the tests take the repositories
 * from Koin, and restore() stops the server and puts the properties back.
 */
package com.ralsanor.dictionary

import com.ralsanor.dictionary.remoteapi.imagesapi.IWordImageRepository
import com.ralsanor.dictionary.remoteapi.wordsapi.IWordsDictionaryRepository
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.get
import retrofit2.HttpException
import java.net.InetSocketAddress

/** The rules on the words and images web APIs, through the app's own clients against a local HTTP server. */
class WordsApiTest : AppTest() {

    private val settings = listOf("wordsapi.url", "imagesapi.url")
    /**
     * Read when the test instance is built, before serve() overwrites them, so restore() can
     * reinstate each old value or clear one that was unset.
     */
    private val saved = settings.associateWith { System.getProperty(it) }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun serve() {
        val answers = mapOf(
            "/words/zzz" to """{"word":"zzz","results":[]}"""
        )
        server.createContext("/") { exchange ->
            val body = answers[exchange.requestURI.toString()]?.toByteArray()
            // Any path other than /words/zzz gets 500, and the length -1 means no body is sent.
            exchange.sendResponseHeaders(if (body == null) 500 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        settings.forEach { System.setProperty(it, "http://127.0.0.1:${server.address.port}/") }
    }

    @After
    fun restore() {
        server.stop(0)
        saved.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    @Test
    fun wordsRepositoryRejectsEmptyResults() {
        val words = get<IWordsDictionaryRepository>()
        // /words/zzz answers 200 with an empty results list, and the repository must turn that
        // into an EmptyResponse failure.
        assertTrue(onIo { runCatching { words.getWordDetails("zzz") } }.exceptionOrNull() is EmptyResponse)
    }

    @Test
    fun imagesRepositoryReturnsFailureAsResult() {
        val images = get<IWordImageRepository>()
        // No answer exists for the images path, so its 500 must come back as a failed Result
        // holding Retrofit's HttpException rather than as a thrown error.
        assertTrue(onIo { images.getImages("dog") }.exceptionOrNull() is HttpException)
    }
}
