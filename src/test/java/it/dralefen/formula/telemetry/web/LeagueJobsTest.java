/*
 * Runs the live league jobs against a small HTTP server the class starts on the loopback
 * interface: /link answers logins, while /live and /report keep the last body posted to them.
 * Tests call the endpoints or ScheduledTasks.telemetryLiveData directly, then check UdpServer's
 * static fields or the bodies the server received.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.ScheduledTasks;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The live jobs against a small league server of the test's own on localhost: an account
 * driver@example.com / secret with one event, and /live and /report kept as received.
 */
class LeagueJobsTest extends TelemetryTestBase {

	static HttpServer league;
	/**
	 * Handlers run on the HTTP server's own threads, so the map is concurrent; each path keeps
	 * only its latest body.
	 */
	static final Map<String, String> received = new ConcurrentHashMap<>();

	@Autowired
	ScheduledTasks scheduledTasks;

	@BeforeAll
	static void startLeague() throws IOException {
		// Port 0 takes a free port, and a backlog of 0 uses the system default.
		league = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A body holding the psw secret gets one event row with code 0; any other body gets code
		// 1.
		league.createContext("/link", exchange -> answer(exchange, read(exchange).contains("\"psw\":\"secret\"")
				? "{\"code\":0,\"data\":[[\"101\",\"Monza Cup\",\"2025\",\"Sunday League\",\"A\"]]}" : "{\"code\":1}"));
		for (String path : new String[] { "/live", "/report" }) {
			league.createContext(path, exchange -> {
				received.put(path, read(exchange));
				answer(exchange, "{\"code\":0}");
			});
		}
		league.start();
		// The port is known only after binding, so the property is set once the server has
		// started.
		System.setProperty("league.port", Integer.toString(league.getAddress().getPort()));
	}

	@AfterAll
	static void stopLeague() {
		league.stop(0);
	}

	@BeforeEach
	void clearReceived() {
		// Clearing keeps posts from an earlier test from satisfying a later check, such as the
		// absent /live key.
		received.clear();
	}

	@Test
	void eventListKeepsTheAccountsEventsAndNothingForAWrongPassword() throws Exception {
		JsonNode events = postData("/eventList", "{\"username\":\"driver@example.com\",\"password\":\"secret\"}");
		assertEquals("Monza Cup", events.get(0).get(1).asText());
		assertEquals(1, UdpServer.listEvent.size());

		// listEvent is set back to null first, so the final null check shows the failed login left
		// it unfilled.
		UdpServer.listEvent = null;
		assertTrue(postData("/eventList", "{\"username\":\"driver@example.com\",\"password\":\"wrong\"}").isNull());
		assertNull(UdpServer.listEvent);
	}

	@Test
	void setLiveTurnsLiveSendingOnWithTheEvent() throws Exception {
		postData("/setLive", "{\"event\":\"101\",\"season\":\"2025\",\"league\":\"Sunday League\",\"group\":\"A\","
				+ "\"username\":\"driver@example.com\",\"password\":\"secret\",\"send\":\"true\"}");
		assertTrue(UdpServer.liveEnable);
		assertEquals("101", UdpServer.selEvent);
	}

	@Test
	void livePushPostsTheRunningCarsOfQualifyingAndRaceOnly() throws Exception {
		UdpServer.liveEnable = true;
		UdpServer.selEvent = "101";
		receive("F12025", F125Packets.twoCars(21, 15));
		// Session type 15 is reported as T in sessionTypeCheck and type 5 as P; the leader's row
		// starts with 0 and then the driver name.
		scheduledTasks.telemetryLiveData();
		JsonNode live = mapper.readTree(received.get("/live"));
		assertEquals(101, live.get("eventId").asInt());
		assertEquals("T", live.get("sessionTypeCheck").asText());
		JsonNode leader = live.get("values").get(0);
		assertEquals("0", leader.get(0).asText());
		assertEquals("ALPHA", leader.get(1).asText());

		receive("F12025", F125Packets.twoCars(22, 5));
		scheduledTasks.telemetryLiveData();
		assertEquals("P", mapper.readTree(received.get("/live")).get("sessionTypeCheck").asText());

		received.clear();
		// Type 1 posts nothing, which containsKey can show only because the map was cleared just
		// before.
		receive("F12025", F125Packets.twoCars(23, 1));
		scheduledTasks.telemetryLiveData();
		assertFalse(received.containsKey("/live"));
	}

	@Test
	void finalClassificationSendsTheReportAndTheNextIdleRunClearsTheSession() throws Exception {
		UdpServer.liveEnable = true;
		UdpServer.selEvent = "101";
		receive("F12025", F125Packets.twoCars(24, 15));
		// The report goes out while the packet is handled, with no scheduled run in between.
		receive("F12025", F125Packets.finalClassification(24, 5, new long[] { 90000, 91000 }, new double[] { 460.5, 462.0 }));
		JsonNode report = mapper.readTree(received.get("/report"));
		assertEquals("24", report.get("sessionId").asText());
		assertEquals("ALPHA", report.get("element").get(0).get(0).asText());

		scheduledTasks.telemetryLiveData();
		// After two scheduled runs with no new packets, the live session is gone.
		scheduledTasks.telemetryLiveData();
		assertNull(TelemetryController.current);
	}

	private static String read(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		// Sending the exact byte length first gives a fixed-length response, and closing the body
		// stream ends the exchange.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

}
