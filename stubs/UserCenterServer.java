// Stand-in for the game's user-center server: prints each activation, answers 200.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class UserCenterServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/active", exchange -> {
            System.out.println("activation: " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
