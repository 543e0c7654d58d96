/*
 * Stand-in for the payment service that the SDK posts to, a billing service that is not in this
 * repository. A small HTTP server on 127.0.0.1:80 and HTTPS server on 127.0.0.1:443, whose
 * certificate the build makes and the test JVM's javax.net.ssl settings name: stubs/hosts points
 * the host names that the code names at it, through the JVM setting -Djdk.net.hosts.file. It keeps
 * each device's balance in memory and answers unpaid: every balance starts at 0 and no deposit
 * credits it; only credit, which a test calls, does. Request tokens are checked with the key that
 * stubs/native/norsanix.c signs with.
 */
package paystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PaymentService {
	/** The key of stubs/native/norsanix.c */
	public static final String KEY = "pokertexas-stand-in-key";

	private final String key;
	private final HttpServer server;
	private final HttpsServer secureServer;
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	/** Order id to amount, for the orders that CREATE_ORDER made */
	private final Map<String, String> orders = new HashMap<String, String>();
	private int lastId = 0;

	public PaymentService(String key) throws IOException, GeneralSecurityException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		for (HttpServer each : new HttpServer[] {server, secureServer}) {
			each.createContext("/", this::handle);
			each.start();
		}
	}

	public void stop() {
		server.stop(0);
		secureServer.stop(0);
	}

	public synchronized void credit(String did, BigDecimal amount) {
		balances.put(did, balance(did).add(amount));
	}

	public String sign(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private BigDecimal balance(String did) {
		return balances.getOrDefault(did, BigDecimal.ZERO);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], UTF_8));
		}
		String answer = answer(exchange.getRequestURI().getPath(), form);
		byte[] body = (answer == null ? "" : answer).getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized String answer(String path, Map<String, String> form) {
		String did = form.get("did");
		String token = form.get("token");
		switch (path) {
		case "/apis/report_device.php":
			if (!sign(did + form.get("channel") + form.get("dname")).equals(token)) {
				return refused(1);
			}
			return "{\"code\":0,\"data\":{\"balance\":" + balance(did).toPlainString() + ",\"guest\":true}}";
		case "/apis/pull_balance.php":
			if (!sign(did).equals(token)) {
				return refused(1);
			}
			return "{\"code\":0,\"data\":{\"balance\":" + balance(did).toPlainString() + "}}";
		case "/apis/consume.php":
			if (!sign(form.get("appid") + form.get("channel") + did + form.get("orderid") + form.get("amount") + form.get("payload")).equals(token)) {
				return refused(1);
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(form.get("amount"));
			} catch (NumberFormatException e) {
				return refused(3);
			}
			if (amount.signum() <= 0) {
				return refused(3);
			}
			if (amount.compareTo(balance(did)) > 0) {
				return refused(4);
			}
			balances.put(did, balance(did).subtract(amount));
			return "{\"code\":0,\"data\":{\"balance\":" + balance(did).toPlainString() + ",\"queryid\":\"Q" + (++lastId) + "\"}}";
		case "/apis/card_deposit.php":
			if (!sign(form.get("appid") + form.get("channel") + did + form.get("cardtype") + form.get("cardvalue") + form.get("cardno") + form.get("cardpass")).equals(token)) {
				return refused(1);
			}
			// No card is checked here, so none is ever credited.
			return "{\"code\":0,\"msg\":\"充值卡已提交，等待确认\"}";
		case "/index.php":
			String orderId = "T" + (++lastId);
			orders.put(orderId, form.get("charge_amount"));
			return "{\"out_trade_no\":\"" + orderId + "\",\"total_fee\":\"" + form.get("charge_amount") + "\",\"trade_status\":\"NOTPAY\"}";
		case "/static/new_sdk/Api_weixin.php":
			boolean known = orders.containsKey(form.get("order_id"));
			return "{\"return_msg\":\"" + (known ? "OK" : "unknown order") + "\",\"result_code\":\"" + (known ? "SUCCESS" : "FAIL")
					+ "\",\"code_url\":\"" + (known ? "weixin://wxpay/bizpayurl?order_id=" + form.get("order_id") : "") + "\",\"trade_type\":\"NATIVE\"}";
		}
		return null;
	}

	private static String refused(int code) {
		return "{\"code\":" + code + ",\"msg\":\"refused\"}";
	}
}
