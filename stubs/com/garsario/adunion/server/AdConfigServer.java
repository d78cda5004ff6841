// Stand-in for the ad union's ad-config server, not the real service: it listens on the host and port that
// PRIORITY_URL in src/main/assets/default.properties names and answers each request with adconfig.json beside
// this file, read anew each time, in the form JoyAdPriorityPref reads (initdata, showdata, iddata).
// From the project's root: java stubs/com/garsario/adunion/server/AdConfigServer.java
package com.garsario.adunion.server;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public final class AdConfigServer {
	static final String PROPERTIES = "src/main/assets/default.properties";
	static final String CONFIG = "stubs/com/garsario/adunion/server/adconfig.json";

	public static void main(String[] args) throws IOException {
		HttpContext context = start();
		System.out.println("ad-config server on " + context.getServer().getAddress() + ", answering with " + CONFIG);
	}

	/** Starts the server; its context, whose server the caller stops. */
	public static HttpContext start() throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(PROPERTIES)) {
			properties.load(in);
		}
		URI url = URI.create(properties.getProperty("PRIORITY_URL").trim());
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		HttpContext context = server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = Files.readAllBytes(Paths.get(CONFIG));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return context;
	}
}
