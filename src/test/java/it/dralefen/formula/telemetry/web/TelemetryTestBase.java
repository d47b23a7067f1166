package it.dralefen.formula.telemetry.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.service.RestoreData;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One application context for the tests, with the settings of src/test/resources (UDP on a free
 * port, an in-memory database, no scheduled run during a test); the live session, lobby, live
 * settings and stored sessions are reset before each test.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class TelemetryTestBase {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected UdpServer udpServer;

	@Autowired
	protected RestoreData restoreData;

	protected final ObjectMapper mapper = new ObjectMapper();

	@BeforeEach
	void resetLiveState() {
		TelemetryController.current = null;
		TelemetryController.lobby = null;
		TelemetryController.packets.clear();
		UdpServer.liveEnable = false;
		UdpServer.listEvent = null;
		UdpServer.selEvent = null;
		restoreData.clearDataFromDB();
	}

	/**
	 * Hands each datagram to UdpServer.consume as the UDP channel does, with the game set first.
	 */
	protected void receive(String game, byte[]... datagrams) {
		UdpServer.game = game;
		for (byte[] datagram : datagrams) {
			udpServer.consume(datagram, Collections.emptyMap());
		}
	}

	/**
	 * POSTs the JSON body and returns the answer's "data" node.
	 */
	protected JsonNode postData(String url, String json) throws Exception {
		String body = mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		return mapper.readTree(body).get("data");
	}

}
