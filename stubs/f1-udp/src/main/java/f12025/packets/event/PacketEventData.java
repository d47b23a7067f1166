// Replacement for the outside F1 25 UDP packet library (f12025), which can't be had:
// Event packet (id 3): the 4-character code and, for the codes the project reads, its detail.
package f12025.packets.event;

import java.nio.charset.StandardCharsets;

import f12025.packets.Packet;
import f1udp.LittleEndianReader;

public class PacketEventData extends Packet {

	/** Start of m_eventDetails (the 12-byte union). */
	static final int DETAILS = 33;

	/** m_eventStringCode: the 4 ASCII characters, e.g. "FTLP". */
	public String eventStringCode;

	/**
	 * The detail for the code: FastestLapData (FTLP), RetirementData (RTMT), RaceWinnerData (RCWN), PenaltyData (PENA),
	 * DriveThroughPenaltyServedData (DTSV), StopGoPenaltyServedData (SGSV), OvertakeData (OVTK), SafetyCarData (SCAR),
	 * CollisionData (COLL); null for any other code.
	 */
	public Object event;

	public PacketEventData(LittleEndianReader reader) {
		super(reader);
		reader.at(29);
		byte[] code = new byte[4];
		for (int i = 0; i < 4; i++) {
			code[i] = reader.i8();
		}
		eventStringCode = new String(code, StandardCharsets.US_ASCII);
		reader.at(DETAILS);
		switch (eventStringCode) {
			case "FTLP": event = new FastestLapData(reader); break;
			case "RTMT": event = new RetirementData(reader); break;
			case "RCWN": event = new RaceWinnerData(reader); break;
			case "PENA": event = new PenaltyData(reader); break;
			case "DTSV": event = new DriveThroughPenaltyServedData(reader); break;
			case "SGSV": event = new StopGoPenaltyServedData(reader); break;
			case "OVTK": event = new OvertakeData(reader); break;
			case "SCAR": event = new SafetyCarData(reader); break;
			case "COLL": event = new CollisionData(reader); break;
			default: event = null;
		}
	}

}
