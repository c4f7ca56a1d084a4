/*
 * Stand-in for the app's servers, run on this machine: one local HTTP program that serves the
 * production paths of every remote the app calls (legacy customer area, advanced authentication,
 * customer APIs, fund transfer, pricing, nomenclatures, files, the CloudCard server, push tagging and
 * tracking, static pages). Every answer is computed from the request and the in-memory state
 * (StubState), which starts from seed data that a run or a test can extend.
 */
package fr.selmevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One handler of a method and a path pattern (a regular expression over the path). */
    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private static StubServer shared;

    private final HttpServer http;
    private volatile StubState state;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(HttpServer http, StubState state) {
        this.http = http;
        this.state = state;
        LegacyApi.register(this);
        CalroviaApi.register(this);
        WebPages.register(this);
        CloudCardServer.register(this);
        LoginApi.register(this);
        TransferApi.register(this);
        PasswordApi.register(this);
        DematApi.register(this);
        HomeApi.register(this);
        AdvancedAuthApi.register(this);
        CustomerDataApi.register(this);
        LegacyOperations.register(this);
        ProjectApi.register(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) with the seed data. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, StubState.seeded());
        http.start();
        return server;
    }

    /**
     * One server for the whole process, started on a free port at the first call, with fresh seed
     * data at every call: the app keeps its clients (and their base URL) for the whole process.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        } else {
            shared.state = StubState.seeded();
        }
        return shared;
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public StubState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = Reply.text(500, e.toString());
        }
        state.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        byte[] body = reply.body();
        if (body.length == 0 || reply.status() == 204) {
            exchange.sendResponseHeaders(reply.status(), -1);
        } else {
            exchange.sendResponseHeaders(reply.status(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path().matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method().equals(exchange.getRequestMethod())) {
                return route.handler().handle(new Request(exchange, matcher));
            }
        }
        return pathKnown ? Reply.text(405, "method not allowed") : Reply.text(404, "no such path: " + path);
    }

    /** Runs the stub until the process ends; prints its origin. Argument: the port (default 8765). */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server on " + server.origin());
        Thread.currentThread().join();
    }
}
