// Stand-in for the VIP server behind HttpUtil.CHECK_URL: it always refuses, answering every
// getCodeByImei request with an empty body (no VIP code).
package vipserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class VipServer {

    /** Starts it on a free loopback port and gives the URL for HttpUtil.CHECK_URL. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Home/Index/getCodeByImei/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Home/Index/getCodeByImei/";
    }
}
