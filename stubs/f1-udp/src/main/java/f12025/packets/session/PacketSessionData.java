// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Session packet (id 1): the session fields the project reads.
package f12025.packets.session;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketSessionData extends Packet {

	public short weather;
	public byte trackTemperature;
	public byte airTemperature;
	public short totalLaps;
	public short sessionType;
	/** -1 for unknown. */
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
		trackTemperature = reader.at(30).i8();
		airTemperature = reader.at(31).i8();
		totalLaps = reader.at(32).u8();
		sessionType = reader.at(35).u8();
		trackId = reader.at(36).i8();
		sessionTimeLeft = reader.at(38).u16();
		sessionDuration = reader.at(40).u16();
		pitSpeedLimit = reader.at(42).u8();
		safetyCarStatus = reader.at(153).u8();
		aiDifficulty = reader.at(669).u8();
		pitStopWindowIdealLap = reader.at(682).u8();
		pitStopWindowLatestLap = reader.at(683).u8();
		pitStopRejoinPosition = reader.at(684).u8();
	}

}
