/*
 * Turns the latest lobby packet into the LobbyJson view. PackageManager stores each lobby packet
 * in packetLobbyInfoData, and getLobbyData reads it on demand.
 */
package it.dralefen.formula.telemetry.web.data.F12023;

import f12023.packets.lobbyinfo.PacketLobbyInfoData;
import f12023.util.DataValueUtilities;

import it.dralefen.formula.telemetry.web.data.Lobby;
import it.dralefen.formula.telemetry.web.json.DriverJson;
import it.dralefen.formula.telemetry.web.json.LobbyJson;

import java.util.ArrayList;
import java.util.List;

public class LobbyData implements Lobby{
	public PacketLobbyInfoData packetLobbyInfoData;
	
	public LobbyData() {
		
	}
	
	@Override
	public LobbyJson getLobbyData() {
		LobbyJson obj = new LobbyJson();
		List<DriverJson> driverList = new ArrayList<DriverJson>();
		// Before the first lobby packet arrives, or when it has no player list, the result still
		// has a drivers list, but that list is empty.
		if(this.packetLobbyInfoData!=null && this.packetLobbyInfoData.lobbyPlayers!=null) {
		for(int i=0; i<this.packetLobbyInfoData.lobbyPlayers.size();i++) {
			DriverJson f = new DriverJson();
			f.setAiControlled(DataValueUtilities.decodeAIControlled(this.packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
			f.setAiControlledColor(DataValueUtilities.decodeAIControlledColor(this.packetLobbyInfoData.lobbyPlayers.get(i).aiControlled));
			f.setAiControlledId(this.packetLobbyInfoData.lobbyPlayers.get(i).aiControlled);
			f.setNumber(this.packetLobbyInfoData.lobbyPlayers.get(i).carNumber);
			f.setName(this.packetLobbyInfoData.lobbyPlayers.get(i).name);
			f.setStatus(DataValueUtilities.decodeReadyStatus(this.packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
			f.setStatusColor(DataValueUtilities.decodeReadyStatusColor(this.packetLobbyInfoData.lobbyPlayers.get(i).readyStatus));
			f.setStatusId(this.packetLobbyInfoData.lobbyPlayers.get(i).readyStatus);
			f.setTeam(DataValueUtilities.decodeTeam(this.packetLobbyInfoData.lobbyPlayers.get(i).teamId));
			f.setTeamColor(DataValueUtilities.decodeTeamColor(this.packetLobbyInfoData.lobbyPlayers.get(i).teamId));
			f.setTeamId(this.packetLobbyInfoData.lobbyPlayers.get(i).teamId);
			driverList.add(f);
		}
		}
		obj.setDrivers(driverList);
		return obj;
	}
}
