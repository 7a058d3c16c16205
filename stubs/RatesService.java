/*
 * Stand-in for the rates web service (Constatnts.URL), which can't be had here: a small SOAP 1.1
 * server on loopback, with .NET-style results, for the four methods the app calls. Its rates and
 * contact details come from a data file (stubs/rates.txt), read again on each call; clients and
 * device tokens live in memory and each call is logged on stdout.
 *
 * Run: java stubs/RatesService.java <port> [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each POSTed SOAP request is parsed in handle, which takes the first element inside the
 * envelope's first child element as the call, maps its child elements' local names to their text,
 * and wraps the string from answer in a tempuri.org Response and Result pair; any exception
 * instead yields a 500 Fault. answer rereads the data file on every call, treating lines with a
 * pipe as symbol rows and other non-comment lines as key=value pairs. Because handle is
 * synchronized, lastBids and clients, kept across calls, change one request at a time: Status
 * compares a bid with the one last served (eq the first time), and client ids follow
 * first-registration order.
 */
public class RatesService {
    static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";

    static Path data;
    static final Map<String, String> lastBids = new HashMap<>();
    static final Map<String, String> clients = new HashMap<>();

    public static void main(String[] args) throws IOException {
        data = Path.of(args.length > 1 ? args[1] : "stubs/rates.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", RatesService::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element call = firstElement(firstElement(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(exchange.getRequestBody()).getDocumentElement()));
            String method = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String result = answer(method, params);
            System.out.println(method + " " + params + (result.startsWith("<") ? "" : " -> " + result));
            body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = String.format(ENVELOPE, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String method, Map<String, String> params) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        List<String> symbols = new ArrayList<>();
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.contains("|")) {
                symbols.add(line);
            } else {
                values.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        switch (method) {
            case "GetLiveRatesRennoNo":
                StringBuilder set = new StringBuilder("<NewDataSet xmlns=\"\">");
                for (String key : new String[]{"Display", "DisplayMessage", "ProductHeader"}) {
                    set.append("<Table>").append(tag(key, values.get(key))).append("</Table>");
                }
                for (String line : symbols) {
                    String[] f = line.split("\\|", -1);
                    String last = lastBids.put(f[0], f[2]);
                    String status = last == null || Double.parseDouble(f[2]) == Double.parseDouble(last) ? "eq"
                            : Double.parseDouble(f[2]) > Double.parseDouble(last) ? "up" : "down";
                    set.append("<Table>").append(tag("SymbolId", f[0])).append(tag("Symbol", f[1]))
                            .append(tag("Bid", f[2])).append(tag("Ask", f[3])).append(tag("High", f[4]))
                            .append(tag("Low", f[5])).append(tag("Source", f[6])).append(tag("Stock", f[7]))
                            .append(tag("ProductType", f[8])).append(tag("Status", status))
                            .append(tag("IsDisplay", f[9])).append("</Table>");
                }
                return set.append("</NewDataSet>").toString();
            case "GetBooking_Contactdetail":
                return esc("Contact^" + String.join("~~", values.get("Booking1"), values.get("Booking2"),
                        values.get("Booking3"), values.get("Booking4"), values.get("Booking5"), values.get("Marquee"),
                        values.get("Address"), values.get("ContactNo"), values.get("Email")));
            case "ClientRegistrationDetails":
                String mobile = params.getOrDefault("MobileNo", "");
                if (!mobile.matches("[0-9]+")) {
                    return "Invalid mobile number";
                }
                clients.putIfAbsent(mobile, String.valueOf(clients.size() + 1));
                return "OK~" + clients.get(mobile);
            case "AutoRegistration":
                return esc("Token saved for client " + params.get("ClientId") + ": " + params.get("DeviceToken"));
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("Empty element " + parent.getNodeName());
    }

    static String tag(String name, String text) {
        return "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
