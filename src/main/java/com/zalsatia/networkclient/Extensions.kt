/*
 * Adds a query parameter to a URL and runs a URLRequest over HttpURLConnection, returning the
 * response text or the error as a Result. getResult sets the method, headers and timeouts, then
 * writes the body, the file or both. It then reads the input stream and disconnects afterwards.
 */
package com.zalsatia.networkclient

import android.net.Uri
import com.zalsatia.networkclient.model.URLRequest
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

fun URL.appendingQueryParam(
    name: String,
    value: String
): URL {
    val uriBuilder = Uri.parse(toString())?.buildUpon()
    uriBuilder?.appendQueryParameter(name, value)
    return if (uriBuilder != null) URL(uriBuilder.build().toString()) else this
}


fun URLRequest.getResult(): Result<String> {
    // The connection is opened before the try so that the catch blocks and finally can reach it.
    val connection = this.url.openConnection() as HttpURLConnection
    return try {
        connection.requestMethod = this.httpMethod.name
        this.headers?.forEach { (key, value) ->
            connection.addRequestProperty(key.value, value.value)
        }

        connection.connectTimeout =
            this.connectTimeoutMs ?: Constants.CONNECT_TIMEOUT_MS
        connection.readTimeout =
            this.readTimeoutMs ?: Constants.READ_TIMEOUT_MS

        // The output stream is left open when a file follows, so the file bytes go out right after
        // the body in the same request.
        this.httpBody?.let {
            connection.doOutput = true
            val outputStream = connection.outputStream
            outputStream.write(it.value.toByteArray())

            if (this.file == null) {
                connection.outputStream.close()
            }
        }

        this.file?.let {
            // doOutput only needs setting here when no body already set it.
            if (this.httpBody == null) connection.doOutput = true
            val inputStream = FileInputStream(it)
            inputStream.use { input -> input.copyTo(connection.outputStream) }

            connection.outputStream.close()
        }

        // Any IOException from reading the response, including error statuses, becomes a plain
        // failure here, so the outer IOException branch only sees errors from writing the request.
        try {
            Result.success(getResponseFrom(connection.inputStream))
        } catch (inputStreamException: IOException) {
            Result.failure(
                inputStreamException
            )
        }
    } catch (e: UnknownHostException) {
        Result.failure(e)
    } catch (e: SSLHandshakeException) {
        Result.failure(e)
    } catch (e: SocketTimeoutException) {
        Result.failure(e)
    } catch (e: ConnectException) {
        Result.failure(e)
    } catch (e: SocketException) {
        Result.failure(e)
    } catch (e: FileNotFoundException) {
        Result.failure(e)
    } catch (e: IOException) {
        // This wraps the error as, e.g., "Response: 500 Internal Server Error, Message: <error
        // body>" and keeps the original cause.
        val errorBody = connection.errorStream?.let { getResponseFrom(inputStream = it) }
        Result.failure(
            IOException(
                "Response: ${connection.responseCode} ${connection.responseMessage ?: "n/a"}, Message: $errorBody",
                e.cause
            )
        )
    } finally {
        // The connection is disconnected on success and on every caught failure once the try has
        // started.
        connection.disconnect()
    }
}
