// Stand-in for the school's server, which can't be had here: it answers the app's /gw/... calls with JSON computed
// from the data file (stubs/school.json) and the request, and keeps in memory what the requests change.
// Run: java server.SchoolServer [port, 8080] [data file] (org.json on the class path); it listens on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer implements HttpHandler {
    public final JSONObject data;
    private final HttpServer http;
    private int orders;

    public SchoolServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/school.json");
        System.out.println("School server on 127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        try {
            synchronized (this) {
                if (path.equals("/file")) {
                    String file = data.getJSONObject("files").optString(new JSONObject(q.get("key")).optString("filename"), null);
                    code = file == null ? 404 : 200;
                    body = (file == null ? "No such file" : file).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = answer(path, q, exchange.getRequestHeaders().getFirst("Host")).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> q, String host) throws JSONException {
        JSONObject user = find(data.getJSONArray(path.startsWith("/gw/mob/emp") ? "teachers" : "students"), "un", q.get("un"));
        if (user == null || !user.getString("pwd").equals(q.get("pwd"))) {
            return error("Wrong user name or password");
        }
        for (String id : new String[] {"sid", "pid", "eid", "uid"}) {
            if (q.containsKey(id) && !q.get(id).equals(user.optString(id))) {
                return error("Unknown " + id + " " + q.get(id));
            }
        }
        switch (path) {
            case "/gw/mob/stuFee":
                JSONObject due = new JSONObject().put("details", user.getJSONArray("dues")).put("total", total(user)).put("dueDate", user.getString("dueDate"));
                return ok(new JSONObject().put("due", due).put("paid", new JSONObject().put("transactions", user.getJSONArray("transactions")))
                        .put("asOn", LocalDate.now().toString()));
            case "/gw/mob/stuPayOnlineFee":
                String order = "ORD" + user.getString("sid") + "-" + (++orders);
                user.getJSONArray("orders").put(order);
                JSONObject param = new JSONObject(user.getJSONObject("buyer").toString()).put("mercid", data.getString("merchantId"))
                        .put("orderid", order).put("amount", total(user)).put("successUrl", "http://" + host + "/gw/mobPGResp/airpay")
                        .put("isocurrency", data.getString("currency"));
                return ok(new JSONObject().put("param", param));
            case "/gw/mobPGResp/airpay":
                if (select(user.getJSONArray("orders"), null, q.get("TRANSACTIONID")).length() == 0) {
                    return error("Unknown order " + q.get("TRANSACTIONID"));
                }
                boolean paid = "200".equals(q.get("TRANSACTIONSTATUS"));
                user.getJSONArray("transactions").put(new JSONObject().put("orderid", q.get("TRANSACTIONID")).put("transactionId", q.get("APTRANSACTIONID"))
                        .put("amount", q.get("AMOUNT")).put("status", paid ? "paid" : "failed").put("message", q.get("MESSAGE")));
                if (paid && Double.parseDouble(q.get("AMOUNT")) >= total(user)) {
                    user.put("dues", new JSONArray());
                }
                return ok("<html><body><h2>Payment " + (paid ? "successful" : "failed") + "</h2><p>Order " + q.get("TRANSACTIONID")
                        + ", amount " + q.get("AMOUNT") + ": " + q.get("MESSAGE") + "</p><p>Fee due: " + total(user) + "</p></body></html>");
            case "/gw/mob/readInboxMsg":
            case "/gw/mob/stuReplyComm":
                JSONObject thread = find(data.getJSONArray("threads"), "id", q.get("id"));
                if (thread == null || !thread.getString("sid").equals(user.getString("sid"))) {
                    return error("Unknown message " + q.get("id"));
                }
                if (path.endsWith("stuReplyComm")) {
                    thread.getJSONArray("messages").put(new JSONObject().put("from", user.getString("name")).put("new_subject", "Re: " + thread.getString("subject"))
                            .put("msg", q.get("message")).put("sent_on", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
                }
                return ok(thread.getJSONArray("messages"));
            case "/gw/mob/empSentMsg":
                return ok(select(data.getJSONArray("sent"), "eid", user.getString("eid")));
            case "/gw/mob/empReadSentMsg":
                JSONObject sent = find(select(data.getJSONArray("sent"), "eid", user.getString("eid")), "id", q.get("id"));
                if (sent == null) {
                    return error("Unknown message " + q.get("id"));
                }
                return ok(new JSONArray().put(new JSONObject().put("from", user.getString("name")).put("subject", sent.getString("subject"))
                        .put("msg", sent.getString("msg")).put("sent_on", sent.getString("sentOn"))));
            case "/gw/mob/empAssignments":
                return ok(new JSONObject().put("pending", select(select(data.getJSONArray("assignments"), "eid", user.getString("eid")), "state", "1")));
            case "/gw/mob/empAppRejAssignment":
                JSONObject assignment = find(select(data.getJSONArray("assignments"), "eid", user.getString("eid")), "id", q.get("id"));
                if (assignment == null || assignment.getInt("state") != 1 || !q.get("stId").matches("[23]")) {
                    return error("Unknown assignment " + q.get("id") + " or state " + q.get("stId"));
                }
                assignment.put("state", Integer.parseInt(q.get("stId")));
                return ok(assignment.getString("id"));
            default:
                return error("No such call: " + path);
        }
    }

    private static int total(JSONObject student) throws JSONException {
        int total = 0;
        for (int i = 0; i < student.getJSONArray("dues").length(); i++) {
            total += student.getJSONArray("dues").getJSONObject(i).getInt("amount");
        }
        return total;
    }

    // The items of the array whose key holds value (the items themselves where key is null)
    private static JSONArray select(JSONArray array, String key, String value) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (String.valueOf(key == null ? item : ((JSONObject) item).opt(key)).equals(value)) {
                found.put(item);
            }
        }
        return found;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        return select(array, key, value).optJSONObject(0);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 1).put("data", data);
    }

    private static JSONObject error(String err) throws JSONException {
        return new JSONObject().put("status", 0).put("err", err);
    }
}
