/*
 * Declares the source of lobby data that the lobbyData endpoint returns.
 */
package it.dralefen.formula.telemetry.web.data;

import it.dralefen.formula.telemetry.web.json.LobbyJson;

public interface Lobby {

	public LobbyJson getLobbyData();
}
