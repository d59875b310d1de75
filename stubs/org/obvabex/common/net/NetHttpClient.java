// Stand-in for the maker's common library HTTP client (org.obvabex.common.net.NetHttpClient), over
// Apache HttpClient 4.5.
package org.obvabex.common.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class NetHttpClient {
    private int connectTimeout = 15000;
    private int socketTimeout = 20000;
    private CloseableHttpClient client;

    public void setTimeout(int connectTimeoutMillis, int socketTimeoutMillis) {
        connectTimeout = connectTimeoutMillis;
        socketTimeout = socketTimeoutMillis;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        if (client == null) {
            client = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(connectTimeout).setSocketTimeout(socketTimeout).build()).build();
        }
        return client.execute(request);
    }

    public void shutdown() {
        if (client != null) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
            client = null;
        }
    }
}
