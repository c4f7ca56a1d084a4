/*
 * Volley request that sends the given string as a UTF-8 JSON body and passes the decoded response
 * text to the listener; failures go to the error listener held by the base class.
 */
package com.calrovia.core.data.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.nio.charset.Charset

/**
 * Sends one stored tracking event: its JSON data, if any, is the request body.
 */
class SendEventRequest(
    method: Int,
    url: String,
    private val data: String?,
    private val listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : Request<String>(method, url, errorListener) {

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * Null data means a request with no body.
     */
    override fun getBody(): ByteArray? = data?.toByteArray(Charsets.UTF_8)

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        // Uses the charset named in the response's Content-Type header, or UTF-8 when the header
        // names none.
        val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))
        return Response.success(String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: String) {
        listener.onResponse(response)
    }
}
