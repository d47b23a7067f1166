// Replacement for the outside f12024 packet library, which can't be had: the event packet (id 3).
package f12024.packets.event;

import f12024.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketEventData extends Packet {

	/** The 4-character event code, e.g. "FTLP". */
	public String eventStringCode;
	/** The detail class for the event code, or null for a code the callers read no detail of. */
	public Object event;

	public PacketEventData(LittleEndianReader reader) {
		super(reader);
		eventStringCode = reader.at(29).text(4);
		event = switch (eventStringCode) {
		case "FTLP" -> new FastestLapData(reader);
		case "RTMT" -> new RetirementData(reader);
		case "RCWN" -> new RaceWinnerData(reader);
		case "PENA" -> new PenaltyData(reader);
		case "DTSV" -> new DriveThroughPenaltyServedData(reader);
		case "SGSV" -> new StopGoPenaltyServedData(reader);
		case "OVTK" -> new OvertakeData(reader);
		case "SCAR" -> new SafetyCarData(reader);
		case "COLL" -> new CollisionData(reader);
		default -> null;
		};
	}

}
