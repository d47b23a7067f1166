/*
 * Tests application-wide jobs through the helpers of TelemetryTestBase: postData sends a JSON body
 * to a controller path and returns the parsed answer, receive feeds packets for a named game, and
 * udpServer.consume hands raw bytes to the decoder of the game currently selected. The cases cover
 * the game switch made by /setDataVersion, the lobby kept per game, forwarding of raw datagrams,
 * and /clearDatabase. The forwarding case changes static fields of UdpServer and puts them back in
 * a finally block.
 */
package it.dralefen.formula.telemetry.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dralefen.formula.telemetry.web.config.UdpServer;
import it.dralefen.formula.telemetry.web.controller.TelemetryController;
import it.dralefen.formula.telemetry.web.db.repositories.DriverRepository;
import it.dralefen.formula.telemetry.web.db.repositories.LapRepository;
import it.dralefen.formula.telemetry.web.db.repositories.SessionRepository;
import it.dralefen.formula.telemetry.web.db.repositories.StintRepository;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import com.fasterxml.jackson.databind.JsonNode;

class ApplicationJobsTest extends TelemetryTestBase {

	@Autowired
	SessionRepository sessionRepository;
	@Autowired
	DriverRepository driverRepository;
	@Autowired
	LapRepository lapRepository;
	@Autowired
	StintRepository stintRepository;

	@Test
	void setDataVersionSwitchesTheGameThatIsDecoded() throws Exception {
		postData("/setDataVersion", "{\"game\":\"F12025\"}");
		udpServer.consume(F125Packets.session(7, 15, 11, 5), Collections.emptyMap());
		assertEquals(BigInteger.valueOf(7), TelemetryController.current.getSessionId());

		postData("/setDataVersion", "{\"game\":\"F12024\"}");
		udpServer.consume(F125Packets.session(8, 15, 11, 5), Collections.emptyMap());
		// After the switch to F12024 the F1 25 packet for uid 8 is not decoded as a session, so
		// current still holds uid 7; had the switch no effect it would be 8.
		assertEquals(BigInteger.valueOf(7), TelemetryController.current.getSessionId());
	}

	@Test
	void switchingTheGameDropsTheLobbyOfTheOtherGame() throws Exception {
		receive("F12025", F125Packets.lobby(11, "HOST25", "GUEST25"));
		postData("/setDataVersion", "{\"game\":\"F12024\"}");
		// consume is called directly, so the F12024 selection just posted decides how the lobby
		// bytes are read.
		udpServer.consume(F124Packets.lobby(11, "HOST24", "GUEST24"), Collections.emptyMap());
		JsonNode players = postData("/lobbyData", "{}").get("drivers");
		// Only the F1 24 names are expected, so the F1 25 lobby of uid 11 must no longer be shown
		// after the switch.
		assertEquals("HOST24 GUEST24", players.get(0).get("name").asText() + " " + players.get(1).get("name").asText());
	}

	@Test
	void receivedBytesAreForwardedUnchanged() throws Exception {
		// Port 0 on loopback picks a free port; the 5 s timeout makes receive fail instead of
		// hanging if nothing is forwarded.
		try (DatagramSocket target = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			target.setSoTimeout(5000);
			// The redirect address and port are static String fields of UdpServer, set by
			// reflection and reset to "0" in finally so later tests do not forward.
			ReflectionTestUtils.setField(UdpServer.class, "udpRedirectAddr", "127.0.0.1");
			ReflectionTestUtils.setField(UdpServer.class, "udpRedirectPort", Integer.toString(target.getLocalPort()));
			byte[] sent = F125Packets.session(9, 15, 11, 5);
			receive("F12025", sent);

			DatagramPacket got = new DatagramPacket(new byte[2048], 2048);
			target.receive(got);
			// Only the first getLength bytes of the 2048-byte buffer were filled, so they are cut
			// out before the byte-for-byte comparison.
			assertArrayEquals(sent, Arrays.copyOf(got.getData(), got.getLength()));
		} finally {
			ReflectionTestUtils.setField(UdpServer.class, "udpRedirectAddr", "0");
			ReflectionTestUtils.setField(UdpServer.class, "udpRedirectPort", "0");
		}
	}

	@Test
	void clearDatabaseRemovesEverySessionWithItsRows() throws Exception {
		receive("F12025", F125Packets.twoCars(10, 15));
		// Every table must hold rows first, so the zero total after the clear proves rows were
		// deleted from each.
		assertTrue(sessionRepository.count() > 0 && driverRepository.count() > 0 && lapRepository.count() > 0
				&& stintRepository.count() > 0);

		// The answer is a JSON array whose first element is the status text.
		assertEquals("All DB Data Deleted", postData("/clearDatabase", "{}").get(0).asText());
		assertEquals(0, sessionRepository.count() + driverRepository.count() + lapRepository.count()
				+ stintRepository.count());
	}

}
