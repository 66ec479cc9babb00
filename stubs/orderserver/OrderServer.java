package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the order server (stubs/), a small working replacement on this machine. It
 * answers POST /api/request, whose form body carries pay_type, platform_type, terminal_id,
 * app_id, channel_id, fee_point_code and, when given, merchant_order_id and attach. With app_id
 * and fee_point_code it answers {"code":1,"data":{"orderId":"..."}} with a new order id; without
 * them a code other than 1 and no order id. Start: java -cp target/classes orderserver.OrderServer PORT
 */
public class OrderServer
{
	private final HttpServer server;
	private final long started = System.currentTimeMillis();
	private final AtomicLong nextOrder = new AtomicLong(1);

	public OrderServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/request", this::handleRequest);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handleRequest(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod()) || !"/api/request".equals(exchange.getRequestURI().getPath())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
		String reply;
		if (isEmpty(form.get("app_id")) || isEmpty(form.get("fee_point_code"))) {
			reply = "{\"code\":0,\"message\":\"app_id and fee_point_code are required\"}";
		} else {
			String orderId = String.format("S%d%06d", started, nextOrder.getAndIncrement());
			reply = "{\"code\":1,\"data\":{\"orderId\":\"" + orderId + "\"}}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		in.transferTo(buffer);
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty() || "null".equals(value);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		OrderServer orderServer = new OrderServer(port);
		orderServer.start();
		System.out.println("Order server on http://127.0.0.1:" + orderServer.getPort() + "/api/request");
	}
}
