/*
 * Turns the latest stored lobby packet into a LobbyJson for the web layer. PackageManager assigns
 * packetLobbyInfoData on each lobby packet. getLobbyData reads whatever is there when it is called
 * and builds a fresh DriverJson for each lobby player.
 */
package it.dralefen.formula.telemetry.web.data.F12025;

import f12025.packets.lobbyinfo.PacketLobbyInfoData;
import f12025.util.DataCustomUtilities;
import f12025.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.data.Lobby;
import it.dralefen.formula.telemetry.web.json.DriverJson;
import it.dralefen.formula.telemetry.web.json.LobbyJson;

import java.util.ArrayList;
import java.util.List;

public class LobbyData implements Lobby {

	public PacketLobbyInfoData packetLobbyInfoData;
	
	@Override
	public LobbyJson getLobbyData() {
		
		LobbyJson lobbyJson = new LobbyJson();
		List<DriverJson> drivers = new ArrayList<>();
		// With no lobby packet or no player list yet, the result still carries an empty, non-null
		// driver list.
		if(packetLobbyInfoData!=null && packetLobbyInfoData.lobbyPlayers!=null) {
			for(int i=0;i<packetLobbyInfoData.lobbyPlayers.size();i++) {
				DriverJson driverJson = new DriverJson();
				// AI control, ready status and team each get three values: a decoded label, a
				// colour and the raw id. The telemetry setting gets only a label and the raw id.
				// Players keep the packet's list order.
				driverJson.setAiControlled(DataValueUtilities.decodeAIControlled(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
				driverJson.setAiControlledColor(DataValueUtilities.decodeAIControlledColor(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
				driverJson.setAiControlledId(packetLobbyInfoData.lobbyPlayers.get(i).aiControlled);
				driverJson.setTelemetryConfig(DataValueUtilities.decodeTelemetry(packetLobbyInfoData.lobbyPlayers.get(i).yourTelemetry));
				driverJson.setTelemetryConfigId(packetLobbyInfoData.lobbyPlayers.get(i).yourTelemetry);
				driverJson.setNumber(packetLobbyInfoData.lobbyPlayers.get(i).carNumber);
				driverJson.setName(packetLobbyInfoData.lobbyPlayers.get(i).name);
				driverJson.setStatus(DataValueUtilities.decodeReadyStatus(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
				// Colours come from DataCustomUtilities, while labels come from
				// DataValueUtilities.
				driverJson.setStatusColor(DataCustomUtilities.decodeReadyStatusColor(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
				driverJson.setStatusId(packetLobbyInfoData.lobbyPlayers.get(i).readyStatus);
				driverJson.setTeam(DataValueUtilities.decodeTeam(packetLobbyInfoData.lobbyPlayers.get(i).teamId));
				driverJson.setTeamColor(DataCustomUtilities.decodeTeamColor(packetLobbyInfoData.lobbyPlayers.get(i).teamId));
				driverJson.setTeamId(packetLobbyInfoData.lobbyPlayers.get(i).teamId);
				drivers.add(driverJson);
			}
		}
		lobbyJson.setDrivers(drivers);
		return lobbyJson;
	}
}
