package it.dralefen.formula.telemetry.web;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Builds a game UDP packet in the tests: the 29-byte header, then fields written at their offsets
 * in the specification of that year (little-endian, packed). Everything not written is 0.
 */
public class PacketBytes {

	private final ByteBuffer buffer;

	public PacketBytes(int year, int packetId, int size, long sessionUID) {
		buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(0, (short) year);
		buffer.put(2, (byte) (year % 100));
		buffer.put(3, (byte) 1);
		buffer.put(5, (byte) 1);
		buffer.put(6, (byte) packetId);
		buffer.putLong(7, sessionUID);
		buffer.put(28, (byte) 255);
	}

	public PacketBytes u8(int offset, int value) {
		buffer.put(offset, (byte) value);
		return this;
	}

	public PacketBytes u16(int offset, int value) {
		buffer.putShort(offset, (short) value);
		return this;
	}

	public PacketBytes u32(int offset, long value) {
		buffer.putInt(offset, (int) value);
		return this;
	}

	public PacketBytes f32(int offset, float value) {
		buffer.putFloat(offset, value);
		return this;
	}

	public PacketBytes f64(int offset, double value) {
		buffer.putDouble(offset, value);
		return this;
	}

	public PacketBytes text(int offset, String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			buffer.put(offset + i, bytes[i]);
		}
		return this;
	}

	public byte[] bytes() {
		return buffer.array();
	}

}
