/*
 * Checks that the server-rendered pages resolve to their views and show the menu, the live
 * settings and the stored sessions, set up through UdpServer's static fields and the shared test
 * base.
 */
package it.dralefen.formula.telemetry.web;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import it.dralefen.formula.telemetry.web.config.UdpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ViewsTest extends TelemetryTestBase {

	/**
	 * Each row pairs a URL with its view name; with game F12024 set, every page must mark that
	 * game selected in the menu and link to /race_event and /live.
	 */
	@ParameterizedTest
	@CsvSource({ "/,index", "/race,race", "/race_event,race_event", "/lobby,lobby", "/qualify,qualify",
			"/qualify_strategy,qualify_strategy", "/race_strategy,race_strategy", "/logger,logger" })
	void pageRendersTheMenuForTheSessionsGame(String url, String name) throws Exception {
		UdpServer.game = "F12024";
		mvc.perform(get(url)).andExpect(status().isOk()).andExpect(view().name(name))
				.andExpect(content().string(containsString("<option value=\"F12024\" selected=\"selected\">")))
				.andExpect(content().string(containsString("href=\"/race_event\"")))
				.andExpect(content().string(containsString("href=\"/live\"")));
	}

	@Test
	void liveShowsTheLiveSettingsAndTheEventList() throws Exception {
		// liveEnable true renders as ON, while selEvent, the username and the event list fill the
		// other cells.
		UdpServer.liveEnable = true;
		UdpServer.selEvent = "101";
		UdpServer.username = "driver@example.com";
		List<String[]> events = new ArrayList<>();
		events.add(new String[] { "101", "Monza Cup", "2025", "Sunday League", "A" });
		UdpServer.listEvent = events;
		mvc.perform(get("/live")).andExpect(status().isOk()).andExpect(content().string(containsString("<td>ON</td>")))
				.andExpect(content().string(containsString("<td>101</td>")))
				.andExpect(content().string(containsString("Monza Cup")))
				.andExpect(content().string(containsString("driver@example.com")));
	}

	@Test
	void restoreListsTheStoredSessionsOfTheGame() throws Exception {
		// receive stores session 31 under the F12025 game, and the restore page lists it both as a
		// table cell and as a data-uid attribute.
		receive("F12025", F125Packets.session(31, 15, 11, 5));
		mvc.perform(get("/restore")).andExpect(status().isOk()).andExpect(content().string(containsString("<td>31</td>")))
				.andExpect(content().string(containsString("data-uid=\"31\"")));
	}

}
