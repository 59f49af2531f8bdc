package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the app's backend, which can't be had: one SOAP 1.1 endpoint (any path) dispatching on the
 * body's first element (the web method) to the {@link Handler} classes registered below, and the price socket
 * (line-based TCP, gb2312) that answers heartbeats and pushes "PaipinPriceChange" lines.
 * Run: java standin.server.StandInServer &lt;httpPort&gt; &lt;socketPort&gt; &lt;seedFile&gt;
 */
public class StandInServer {
    private static final String SOCKET_CODING = "gb2312";
    private final Store store;
    private final Map<String, Object[]> methods = new HashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ServerSocket socket;

    public StandInServer(String seedJson) {
        store = new Store(seedJson);
        // 每个 Handler 类注册一行
        register(new UserHandler());
        register(new MineHandler());
        register(new AccountHandler());
        register(new OrderHandler());
        register(new FriendHandler());
        register(new FindHandler());
        register(new AuctionHandler());
        register(new SpecialHandler());
    }

    /** Makes every public {@code String Name(Params)} method of the handler a web method. */
    public void register(Handler handler) {
        handler.attach(this);
        handlers.add(handler);
        for (Method m : handler.getClass().getMethods()) {
            if (m.getReturnType() == String.class && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == Params.class && !Modifier.isStatic(m.getModifiers())) {
                if (methods.put(m.getName(), new Object[]{handler, m}) != null) {
                    throw new IllegalStateException("web method twice: " + m.getName());
                }
            }
        }
    }

    public void start(int httpPort, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stand-in http")));
        http.start();
        socket = new ServerSocket(socketPort);
        daemon(this::accept, "stand-in socket").start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        for (PrintWriter c : clients) {
            c.close();
        }
        clients.clear();
    }

    public void reset(String seedJson) {
        synchronized (store) {
            store.reset(seedJson);
        }
    }

    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    public void markPaid(String orderNo) {
        synchronized (store) {
            if (!store.orders().markPaid(orderNo)) {
                // 充值单 (MineHandler.Charge): credits the balance or the deposit
                com.google.gson.JsonObject c = store.table("chargeOrders", "Id").first(
                        r -> orderNo.equals(Store.str(r, "orderNum")) && Store.num(r, "ispay") == 0);
                if (c != null) {
                    c.addProperty("ispay", 1);
                    double money = c.get("money").getAsDouble();
                    if (Store.num(c, "type") == 1) {
                        store.bond(Store.num(c, "userId"), 1, money, "保证金充值", orderNo);
                    } else {
                        store.trade(Store.num(c, "userId"), 1, money, "充值", orderNo);
                    }
                }
            }
        }
    }

    public Store store() {
        return store;
    }

    /** Tells every socket client that a lot's price changed. */
    public void pushPriceChange(int paipinId, String price) {
        for (PrintWriter c : clients) {
            c.println("PaipinPriceChange," + paipinId + "," + price);
            if (c.checkError()) {
                clients.remove(c);
            }
        }
    }

    // ---- SOAP ----

    private void serve(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            get(ex);
            return;
        }
        int status = 200;
        String xml;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element method = firstChild((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
            if (method == null) {
                throw new IllegalArgumentException("no web method in the SOAP body");
            }
            Map<String, String> raw = new HashMap<>();
            for (Element p = firstChild(method); p != null; p = next(p)) {
                if (!"true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
                        && !"true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"))) {
                    raw.put(p.getLocalName(), p.getTextContent());
                }
            }
            String name = method.getLocalName();
            String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
            String json = call(name, new Params(raw));
            xml = "<" + name + "Response xmlns=\"" + esc(ns) + "\"><" + name + "Result>" + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            t.printStackTrace();
            status = 500;
            xml = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(t))
                    + "</faultstring></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + xml
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * GET /img/N.jpg (also with the picture service's size suffix, /img/N.jpg@200w_200h_1e_1c): an image uploaded
     * through a web method; GET /json/guanggao.json: the seed's "banners"; GET at the seed version's "_apk" path:
     * the update file (placeholder bytes, no real APK).
     */
    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        if (path.equals("/json/guanggao.json")) {
            synchronized (store) {
                out = ("{\"position\":" + store.seed("banners") + "}").getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.matches("/img/\\d+\\.jpg(@.*)?")) {
            synchronized (store) {
                com.google.gson.JsonObject row = store.table("images", "Id").get(Integer.parseInt(path.substring(5, path.indexOf('.'))));
                out = row == null ? null : Base64.getMimeDecoder().decode(row.get("_data").getAsString());
            }
        } else {
            synchronized (store) {
                com.google.gson.JsonObject v = store.seedObject("version");
                if (v != null && path.equals(Store.str(v, "_apk"))) {
                    out = ("奇拍 " + Store.str(v, "Name") + " (stand-in update file, not an APK)").getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".json") ? "application/json"
                : path.startsWith("/img/") ? "image/jpeg" : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String call(String name, Params p) throws Exception {
        Object[] target = methods.get(name);
        if (target == null) {
            throw new NoSuchMethodException("unknown web method " + name);
        }
        synchronized (store) {
            for (Handler h : handlers) {
                h.beforeCall();
            }
            return (String) ((Method) target[1]).invoke(target[0], p);
        }
    }

    private static Element firstChild(Element e) {
        if (e == null) {
            return null;
        }
        Node n = e.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element next(Element e) {
        Node n = e.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- price socket ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                daemon(() -> talk(s), "stand-in socket client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers every line (heartbeats included) so the app's heartbeat count stays low. */
    private void talk(Socket s) {
        PrintWriter out = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), SOCKET_CODING))) {
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), SOCKET_CODING), true);
            clients.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                if (line.contains("SocketDisconnect")) {
                    break;
                }
                out.println("服务器接收到的数据:" + line);
            }
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                clients.remove(out);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: StandInServer <httpPort> <socketPort> <seedFile>");
            System.exit(2);
        }
        String seed = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(seed);
        server.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("stand-in: SOAP on http port " + server.httpPort() + ", price socket on port "
                + server.socketPort());
    }
}
