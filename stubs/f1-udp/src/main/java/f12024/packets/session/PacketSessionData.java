// Replacement for the outside f12024 packet library, which can't be had: the session packet (id 1).
package f12024.packets.session;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

/**
 * Only these fields are filled, reached by jumping with at(); marshal zones, forecast samples and
 * the rest of the game's session data get no field in this stub.
 */
public class PacketSessionData extends Packet {

	public short weather;
	public byte trackTemperature;
	public byte airTemperature;
	public short totalLaps;
	public short sessionType;
	public byte trackId;
	public int sessionTimeLeft;
	public int sessionDuration;
	public short pitSpeedLimit;
	public short safetyCarStatus;
	public short aiDifficulty;
	public short pitStopWindowIdealLap;
	public short pitStopWindowLatestLap;
	public short pitStopRejoinPosition;

	public PacketSessionData(LittleEndianReader reader) {
		super(reader);
		weather = reader.at(29).u8();
		trackTemperature = reader.i8();
		airTemperature = reader.i8();
		totalLaps = reader.u8();
		sessionType = reader.skip(2).u8();
		trackId = reader.i8();
		sessionTimeLeft = reader.skip(1).u16();
		sessionDuration = reader.u16();
		pitSpeedLimit = reader.u8();
		safetyCarStatus = reader.at(153).u8();
		aiDifficulty = reader.at(669).u8();
		pitStopWindowIdealLap = reader.at(682).u8();
		pitStopWindowLatestLap = reader.u8();
		pitStopRejoinPosition = reader.u8();
	}

}
