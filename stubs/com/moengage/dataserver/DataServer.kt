// Stand-in for the MoEngage data server: takes POST v1/sdk/track/click on 127.0.0.1.
package com.moengage.dataserver

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the body of each click it accepts in [received]. While [failureCode] is not 0 it answers
 * with that status and [failureHeaders] and keeps nothing. Point InitConfig.baseUrl at [baseUrl].
 */
class DataServer(port: Int = 0) : AutoCloseable {
    val received = CopyOnWriteArrayList<String>()

    @Volatile
    var failureCode = 0

    @Volatile
    var failureHeaders: Map<String, String> = emptyMap()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v1/sdk/track/click") { exchange ->
            val body = exchange.requestBody.bufferedReader().use { it.readText() }
            val code = when {
                exchange.requestMethod != "POST" -> 405
                failureCode != 0 -> failureCode
                else -> 200.also { received.add(body) }
            }
            if (code == failureCode) failureHeaders.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            val response = (if (code == 200) "{\"result\":\"success\"}" else "{\"error\":$code}").toByteArray()
            exchange.sendResponseHeaders(code, response.size.toLong())
            exchange.responseBody.use { it.write(response) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
