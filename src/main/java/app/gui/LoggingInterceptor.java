/*
 * OkHttp interceptor that times each call and, for the levels "debug", "verbose" and "info",
 * formats request details before the call and response details after it. The request passes down
 * the chain unchanged, and the response from chain.proceed is returned as it is.
 */
package app.gui;

import java.io.IOException;

import okio.Buffer;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    /**
     * Compared exactly by the switches with "debug", "verbose" and "info". Any other value skips
     * all formatting. A null value makes the string switch throw NullPointerException.
     */
    public String logLevel = "none";

    public LoggingInterceptor(String logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Taken before proceed, so the elapsed time covers the network call. Dividing by 1e6 turns
        // nanoseconds into milliseconds: 2,500,000 ns gives "2.5ms".
        long t1 = System.nanoTime();
        switch(logLevel) {
            case "debug": {
                // chain.connection() is null for application interceptors, and %s then prints
                // "null".
                String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers());
                break;
            }
            case "verbose": {
                String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers());
                if(request.body() != null) {
                    // Writes the whole body into a separate okio Buffer so it can be read as UTF-8
                    // text.
                    Buffer buffer = new Buffer();
                    request.body().writeTo(buffer);
                    buffer.readUtf8();
                }
                break;
            }
            case "info": {
                String.format("Sending request %s", request.url());
                break;
            }
        }

        // Hands the request to the rest of the chain; both timestamps bracket this call.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        switch(logLevel) {
            case "debug": {
                String.format("Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers());
                break;
            }
            case "verbose": {
                String.format("Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers());
                break;
            }
            case "info": {
                String.format("Received response for %s", response.request().url());
                break;
            }
        }

        return response;
    }
}
