// Replacement for the outside f12023 packet library, which can't be had: the event packet (id 3).
package f12023.packets.event;

import f12023.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketEventData extends Packet {

	public String eventStringCode;
	/** PenaltyData for "PENA", OvertakeData for "OVTK", null for the other codes. */
	public EventDataDetails event;

	public PacketEventData(LittleEndianReader reader) {
		super(reader);
		eventStringCode = reader.at(29).text(4);
		event = switch (eventStringCode) {
		case "PENA" -> new PenaltyData(reader);
		case "OVTK" -> new OvertakeData(reader);
		default -> null;
		};
	}

}
