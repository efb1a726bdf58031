/*
 * Helpers shared by the Robolectric tests. servidor starts a local server and points site.url at
 * it. esperaAte pumps the main looper until asynchronous replies are handled. linhas and textos
 * read a list's rows by binding each position into a new view holder, so no layout pass is needed.
 */
package br.com.ixnorio.igreja

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts a server on this machine that answers each path with its reply, and points the app at it. */
fun servidor(vararg respostas: Pair<String, MockResponse>): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        // The key must equal the request path including its query string. The first matching pair
        // wins, and any other path gets 404.
        override fun dispatch(request: RecordedRequest) =
            respostas.firstOrNull { it.first == request.path }?.second ?: MockResponse().setResponseCode(404)
    }
    server.start()
    System.setProperty("site.url", server.url("/").toString())
    return server
}

fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

/** Runs the main looper until the condition holds, while the replies come in. */
fun esperaAte(condicao: () -> Boolean) {
    val fim = System.currentTimeMillis() + 10_000
    // Each round sleeps so the network thread can deliver, then idles the main looper to run the
    // callbacks it posted. After 10 seconds, check throws IllegalStateException.
    while (!condicao()) {
        check(System.currentTimeMillis() < fim) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The rows of a list, each bound by its adapter as the screen would show it. */
@Suppress("UNCHECKED_CAST")
fun linhas(lista: RecyclerView): List<View> {
    val adapter = lista.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(lista, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }
}

fun textos(lista: RecyclerView, id: Int = R.id.titulo) = linhas(lista).map { it.findViewById<TextView>(id).text.toString() }
