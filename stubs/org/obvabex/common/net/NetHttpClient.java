// Stand-in for the maker's common library HTTP client (org.obvabex.common.net.NetHttpClient): sends the
// request with HttpURLConnection and hands the answer back as an org.apache.http response.
package org.obvabex.common.net;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class NetHttpClient {
    private int connectTimeout = 15000;
    private int socketTimeout = 20000;
    private HttpURLConnection connection;

    public void setTimeout(int connectTimeoutMillis, int socketTimeoutMillis) {
        connectTimeout = connectTimeoutMillis;
        socketTimeout = socketTimeoutMillis;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        shutdown();
        connection = (HttpURLConnection) request.getURI().toURL().openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(socketTimeout);
        connection.setRequestMethod(request.getMethod());
        for (Header header : request.getAllHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        int code = connection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(code < 400 ? connection.getInputStream() : connection.getErrorStream());
        entity.setContentLength(connection.getContentLength());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        return response;
    }

    public void shutdown() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
