/*
 * Turns the most recently stored lobby packet into a JSON-ready view with one entry per lobby
 * player. The packet is replaced from outside through the public field, and getLobbyData reads
 * whatever is stored at the moment it is called.
 */
package it.dralefen.formula.telemetry.web.data.F12024;

import f12024.packets.lobbyinfo.PacketLobbyInfoData;
import f12024.util.DataCustomUtilities;
import f12024.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.data.Lobby;
import it.dralefen.formula.telemetry.web.json.DriverJson;
import it.dralefen.formula.telemetry.web.json.LobbyJson;

import java.util.ArrayList;
import java.util.List;

public class LobbyData implements Lobby {

	public PacketLobbyInfoData packetLobbyInfoData;

	/**
	 * Returns a view with an empty driver list when no packet has been stored yet or its player
	 * list is null, because the loop condition checks both before each pass.
	 */
	@Override
	public LobbyJson getLobbyData() {
		LobbyJson json = new LobbyJson();
		List<DriverJson> drivers = new ArrayList<DriverJson>();
		for (int i = 0; packetLobbyInfoData != null && packetLobbyInfoData.lobbyPlayers != null && i < packetLobbyInfoData.lobbyPlayers.size(); i++) {
			DriverJson driver = new DriverJson();
			// For AI control, telemetry setting, ready status and team, the raw code is copied as
			// an id next to its decoded text and, where set, a display colour, so clients get both
			// forms.
			driver.setAiControlled(DataValueUtilities.decodeAIControlled(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
			driver.setAiControlledColor(DataValueUtilities.decodeAIControlledColor(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
			driver.setAiControlledId(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled);
			driver.setTelemetryConfig(DataValueUtilities.decodeTelemetry(packetLobbyInfoData.lobbyPlayers.get(i).yourTelemetry));
			driver.setTelemetryConfigId(packetLobbyInfoData.lobbyPlayers.get(i).yourTelemetry);
			driver.setNumber(packetLobbyInfoData.lobbyPlayers.get(i).carNumber);
			driver.setName(packetLobbyInfoData.lobbyPlayers.get(i).name);
			driver.setStatus(DataValueUtilities.decodeReadyStatus(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
			driver.setStatusColor(DataCustomUtilities.decodeReadyStatusColor(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
			driver.setStatusId(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus);
			driver.setTeam(DataValueUtilities.decodeTeam(packetLobbyInfoData.lobbyPlayers.get(i).teamId));
			driver.setTeamColor(DataCustomUtilities.decodeTeamColor(packetLobbyInfoData.lobbyPlayers.get(i).teamId));
			driver.setTeamId(packetLobbyInfoData.lobbyPlayers.get(i).teamId);
			drivers.add(driver);
		}
		json.setDrivers(drivers);
		return json;
	}
}
