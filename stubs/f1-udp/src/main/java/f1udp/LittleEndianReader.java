// Replacement for the outside F1 23/24/25 UDP packet libraries (f12023, f12024, f12025), which can't be had:
// the little-endian reader that every year's packet classes parse their bytes with.
package f1udp;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the games' packed little-endian fields in order, from a position that can be moved.
 */
public class LittleEndianReader {

	private final ByteBuffer buffer;

	public LittleEndianReader(byte[] data) {
		this.buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	public int length() {
		return buffer.limit();
	}

	public int position() {
		return buffer.position();
	}

	public LittleEndianReader at(int offset) {
		buffer.position(offset);
		return this;
	}

	public LittleEndianReader skip(int bytes) {
		buffer.position(buffer.position() + bytes);
		return this;
	}

	public short u8() {
		return (short) (buffer.get() & 0xFF);
	}

	public byte i8() {
		return buffer.get();
	}

	public int u16() {
		return buffer.getShort() & 0xFFFF;
	}

	public short i16() {
		return buffer.getShort();
	}

	public long u32() {
		return buffer.getInt() & 0xFFFFFFFFL;
	}

	public int i32() {
		return buffer.getInt();
	}

	public BigInteger u64() {
		long value = buffer.getLong();
		BigInteger result = BigInteger.valueOf(value & Long.MAX_VALUE);
		return value < 0 ? result.setBit(63) : result;
	}

	public float f32() {
		return buffer.getFloat();
	}

	public double f64() {
		return buffer.getDouble();
	}

	/**
	 * A fixed-size UTF-8 text field, up to its first NUL.
	 */
	public String text(int size) {
		byte[] bytes = new byte[size];
		buffer.get(bytes);
		int end = 0;
		while (end < size && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

}
