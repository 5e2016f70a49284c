// Part of the stand-in backend server (stubs/server): the entry point. A stand-in for the app's backend on this
// machine: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate target/server.p12, made by start.sh), one
// handler for every host and path; the IM part (ImService) on /im/ of the HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {
	private Main() {
	}

	/** args: [server dir (holds data.json and target/; the app's src/main/assets/city.txt is two levels up)]; -Dstub.host, -Dstub.http, -Dstub.https, -Dstub.storepass override the defaults. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Path dir = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
		Store.load(dir.resolve("data.json"));
		Store.loadRegions(dir.resolve("../../src/main/assets/city.txt"));
		Pages.uploads = Files.createDirectories(dir.resolve("target/uploads"));
		MemberApi.routes();
		ContentApi.routes();
		WorksiteApi.routes();
		Pages.routes();

		String host = System.getProperty("stub.host", "127.0.0.1");
		char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
		HttpServer http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("stub.http", 80)), 0);
		http.createContext("/", Http::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		ImService.install(http, Store::sigValid, Store.NICKS::get);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir.resolve("target/server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stub.https", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", Http::handle);
		https.setExecutor(Executors.newCachedThreadPool());

		http.start();
		https.start();
		System.out.println("stand-in server ready: http://" + host + ":" + http.getAddress().getPort() + " https://" + host + ":"
				+ https.getAddress().getPort() + " data " + dir.resolve("data.json"));
	}
}
