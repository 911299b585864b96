/*
 * Stand-in for the Aliyun SMS service (dysmsapi), so the server's real SMS sending can run on
 * this machine with no outside traffic. It is not Aliyun: a small JDK HttpServer on 127.0.0.1 that
 * takes the SendSms request aliyun-java-sdk-core sends (parameters in the query or a form body),
 * checks each number in PhoneNumbers, delivers the message by appending it to
 * DIR/sms-outbox.log (and printing it), and answers Aliyun's JSON: Code OK with RequestId and
 * BizId, or Code isv.MOBILE_NUMBER_ILLEGAL for a bad number. Signatures are not checked.
 * Run: java stubs/AliSmsStub.java PORT DIR
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class AliSmsStub {

	static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	static Path outbox;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		outbox = Path.of(args[1], "sms-outbox.log");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AliSmsStub::handle);
		server.start();
		System.out.println("Aliyun SMS stand-in on http://localhost:" + port + ", outbox " + outbox);
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String requestId = UUID.randomUUID().toString().toUpperCase();
		int status = 200;
		String body;
		if (!"SendSms".equals(p.get("Action"))) {
			status = 404;
			body = reply("InvalidAction.NotFound", "Specified api is not found", requestId, null);
		} else if (!validNumbers(p.get("PhoneNumbers"))) {
			body = reply("isv.MOBILE_NUMBER_ILLEGAL", "invalid mobile number", requestId, null);
		} else {
			String bizId = System.currentTimeMillis() + "^0";
			String line = LocalDateTime.now() + " to=" + p.get("PhoneNumbers") + " sign=" + p.get("SignName")
					+ " template=" + p.get("TemplateCode") + " param=" + p.get("TemplateParam") + " bizId=" + bizId + "\n";
			Files.writeString(outbox, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			System.out.print("delivered " + line);
			body = reply("OK", "OK", requestId, bizId);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static boolean validNumbers(String numbers) {
		if (numbers == null || numbers.isEmpty()) {
			return false;
		}
		for (String n : numbers.split(",")) {
			if (!MOBILE.matcher(n).matches()) {
				return false;
			}
		}
		return true;
	}

	static String reply(String code, String message, String requestId, String bizId) {
		return "{\"Code\":\"" + code + "\",\"Message\":\"" + message + "\",\"RequestId\":\"" + requestId + "\""
				+ (bizId == null ? "" : ",\"BizId\":\"" + bizId + "\"") + "}";
	}

	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}
}
