/*
 * Runs NetworkClient.live against a JDK HttpServer bound to a free loopback port; the server
 * starts before each test and stops after it. The /echo route answers with the method, the X-Token
 * header and the request body, so one answer string shows whether each part of a URLRequest was
 * sent. The /missing route answers 404 with no body. The second test checks that an error status
 * and a refused connection both come back as failed Results rather than thrown exceptions.
 */
package com.zalsatia.networkclient

import com.sun.net.httpserver.HttpServer
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class NetworkClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers with the method, one header and the bytes it was sent.
        server.createContext("/echo") { exchange ->
            val sent = exchange.requestBody.readBytes().decodeToString()
            val answer = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("X-Token")} $sent"
                .toByteArray()
            // The length is the byte count of the encoded answer, so the client reads exactly that
            // much.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun sendsMethodHeadersBodyAndFileAndReturnsTheAnswer() = runBlocking {
        // The echoed "body;file-bytes" shows the file's bytes are expected straight after the
        // body, with no separator.
        val file = tmp.newFile("part.txt").apply { writeText("file-bytes") }
        val request = URLRequest(
            httpMethod = HttpMethod.PUT,
            url = URL("$base/echo"),
            headers = mapOf(HttpHeaderKey("X-Token") to HttpHeaderValue("t1")),
            httpBody = HttpBody("body;"),
            file = file,
        )

        val result = NetworkClient.live().performNetworkRequest(request)

        assertEquals("PUT t1 body;file-bytes", result.getOrThrow())
    }

    @Test
    fun errorStatusAndUnreachableHostAreFailures() = runBlocking {
        val client = NetworkClient.live()
        // Binds a free loopback port and closes it at once, so a connection to it should be
        // refused.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }

        val notFound = client.performNetworkRequest(URLRequest(HttpMethod.GET, URL("$base/missing")))
        // The async variant yields a Deferred whose Result is checked the same way as the direct
        // call's.
        val unreachable = client.performNetworkRequestAsync(
            URLRequest(HttpMethod.GET, URL("http://127.0.0.1:$closedPort/echo"))
        ).await()

        // The error status must fail with FileNotFoundException and the closed port with
        // ConnectException.
        assertTrue(notFound.exceptionOrNull() is FileNotFoundException)
        assertTrue(unreachable.exceptionOrNull() is ConnectException)
    }
}
