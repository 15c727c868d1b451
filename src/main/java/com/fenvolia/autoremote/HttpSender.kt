/*
 * Posts form-encoded parameters to a URL built from a scheme, a server and a path, then hands the
 * response body to a callback. sendAsync builds the URL and form on an IO coroutine and calls
 * sendRequestWithRetry, which repeats the POST on IOException with a pause between tries. Failures
 * after the last try, and any other Exception, go to AutoRemoteHelper.handleSendError instead of
 * the callback. The shared client limits connect and read to 15 seconds each.
 */
package com.fenvolia.autoremote

import android.content.Context
import android.net.Uri
import com.fenvolia.common.web.HttpResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpSender {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    // Retries failed requests, waiting between attempts
    private suspend fun sendRequestWithRetry(url: String, query: FormBody): HttpResult {
        var exception: IOException? = null
        val accept = "application/json,text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5"
        val userAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/13.0.782.215 Safari/535.1"
        // Pause between attempts in milliseconds; delay suspends the coroutine without blocking
        // the IO thread.
        val timeout = 10000L
        val retries = 5
        // The range 0..retries is inclusive, giving 6 attempts and 5 pauses, so a request that
        // keeps failing waits at least 50 seconds before the error is thrown.
        for (i in 0..retries) {
            if (i > 0) delay(timeout)
            try {
                val request = Request.Builder()
                    .url(url)
                    .post(query)
                    .header("User-Agent", userAgent)
                    .header("Accept", accept)
                    .build()
                // use closes the response even when return leaves from inside it; any HTTP status,
                // error codes included, counts as a result, and only IOException leads to a retry.
                client.newCall(request).execute().use { response ->
                    return HttpResult(response.body?.string())
                }
            } catch (e: IOException) {
                exception = e
            }
        }
        // Every pass that does not return sets exception, so it is non-null here and the last
        // IOException is thrown.
        throw exception!!
    }

    fun sendAsync(
        context: Context,
        path: String,
        regId: String,
        schema: String,
        server: String,
        callbackResult: (HttpResult) -> Unit,
        vararg params: Pair<String, String?>?
    ) {
        // Each call gets a new scope tied to no lifecycle, so the request runs on after the caller
        // is gone, and callbackResult runs on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // encodedAuthority takes server as it is, so a value such as host:8080 keeps its
                // port.
                val builder = Uri.Builder()
                    .scheme(schema)
                    .encodedAuthority(server)
                    .path(path)
                val url = builder.build().toString()

                val queryBuilder = FormBody.Builder()
                // Null pairs and null or empty values are skipped, so absent optional fields are
                // left out of the form.
                params.forEach { param ->
                    val value = param?.second
                    if (param != null && !value.isNullOrEmpty()) {
                        queryBuilder.add(param.first, value)
                    }
                }
                // key is added after the caller's params; FormBody keeps duplicates, so a param
                // also named key sends two fields.
                queryBuilder.add("key", regId)
                AutoRemoteHelper.ensureFirstRegId(context)?.takeIf { it.isNotEmpty() }?.let {
                    queryBuilder.add("sender", it)
                }

                val query = queryBuilder.build()
                val result = sendRequestWithRetry(url, query)
                callbackResult(result)
            } catch (e: Exception) {
                AutoRemoteHelper.handleSendError(context, e)
            }
        }
    }
}
