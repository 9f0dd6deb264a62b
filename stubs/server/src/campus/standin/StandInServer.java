/*
 * Stand-in for the maker's server (campus app). A small working replacement the app and the
 * tests talk to: the JDK's HTTP server on 127.0.0.1, state in memory, seeded from a data file.
 *
 *   java -cp <test classes>:<fastjson jar> campus.standin.StandInServer <port> <data file>
 *
 * Each area of the app has its own Area class; add new ones to AREAS.
 */
package campus.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final Area[] AREAS = {
            new LoginArea(),
            new CircleArea(),
            new VirtualCardArea(),
            new MessageArea(),
            new EcardArea(),
            new CircleDetailArea(),
            new MyArea(),
            new SignInArea(),
    };

    private final HttpServer server;
    private final State state;

    public StandInServer(int port, State state) throws IOException {
        this.state = state;
        Router router = new Router(state);
        for (Area area : AREAS) {
            area.register(router);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", router);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) seeded from dataFile. */
    public static StandInServer start(int port, String dataFile) throws IOException {
        StandInServer standIn = new StandInServer(port, State.load(dataFile));
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public State getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: StandInServer <port> <data file>");
            System.exit(2);
        }
        StandInServer standIn = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("stand-in server on http://127.0.0.1:" + standIn.getPort() + "/");
    }
}
