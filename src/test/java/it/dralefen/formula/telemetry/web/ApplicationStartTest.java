/*
 * Checks start-up from the command line: main receives the HTTP port and the telemetry UDP port as
 * --gui.port and --telemetry.port arguments. Then the root page must answer 200, /logger must list
 * the start message first, and the UDP port must be taken.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Starts the application as main does, with the test settings and free ports, and uses it over
 * HTTP and UDP.
 */
class ApplicationStartTest {

	@Test
	void mainStartsTheAppThatListensAndLogs() throws Exception {
		int guiPort = freePort();
		int udpPort = freePort();
		// message is static and shared with other tests, so it is emptied first; otherwise element
		// 0 of /logger might not be the start message.
		TelemetryController.message.clear();
		F1TelemetryWebApplication.main(new String[] { "--gui.port=" + guiPort, "--telemetry.port=" + udpPort });

		HttpClient client = HttpClient.newHttpClient();
		HttpResponse<String> page = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + guiPort + "/")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, page.statusCode());

		HttpResponse<String> logger = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + guiPort + "/logger"))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{}")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("Start Telemetry Client", new ObjectMapper().readTree(logger.body()).get("data").get(0).asText());

		// A second bind on the same UDP port must fail, which shows the application holds it.
		assertThrows(BindException.class, () -> new DatagramSocket(udpPort).close());
	}

	/**
	 * The probe socket is closed before the port is used, so the port is only likely free; another
	 * process could bind it before main does.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

}
