// Stand-in for the registration server behind ApiClient.BASE_URL (POST api/addUser.php), which
// can't be had here: on okhttp's MockWebServer, it registers each new mobile number in memory.
package server

import com.google.gson.JsonObject

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class RegistrationServer(private val basePath: String = "/result/") : Dispatcher() {
    private val numbers = HashSet<String>()
    val server = MockWebServer()

    /** Starts listening on this machine and returns the base URL to give as api.base.url. */
    fun start(): String {
        server.dispatcher = this
        server.start()
        return server.url(basePath).toString()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        if (request.method != "POST" || url.encodedPath() != basePath + "api/addUser.php") {
            return MockResponse().setResponseCode(404)
        }
        val number = url.queryParameter("mobileno") ?: return MockResponse().setResponseCode(400)
        val added = synchronized(numbers) { numbers.add(number) }
        val reply = JsonObject()
        reply.addProperty("Message", if (added) "Registered $number" else "$number is already registered")
        reply.addProperty("Status", added.toString())
        return MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString())
    }
}
