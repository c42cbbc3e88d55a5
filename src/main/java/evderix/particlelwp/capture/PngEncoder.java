/*
 * Builds a PNG file in memory from a libGDX Pixmap. encode writes the fixed PNG signature, then an
 * IHDR chunk for 8-bit RGBA with no interlacing, one IDAT chunk and an empty IEND. encodeImageData
 * turns the pixels into unfiltered rows and deflates them. Every chunk goes through writeChunk,
 * which frames it with its length and a CRC-32 from updateCrc. The CRC table is the only shared
 * state: it is built on the first updateCrc call and reused afterwards.
 */
package evderix.particlelwp.capture;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class PngEncoder {

	public static byte[] encode (Pixmap pixmap) throws IOException {
		// sig
		byte[] sig = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};

		// ihdr
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		// IHDR data is always 13 bytes: two 4-byte big-endian ints followed by five single bytes.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(13);
		DataOutputStream output = new DataOutputStream(buffer);
		output.writeInt(width);
		output.writeInt(height);
		output.writeByte(8); // bit depth
		output.writeByte(6); // RGBA
		output.writeByte(0); // compression
		output.writeByte(0); // filter
		output.writeByte(0); // interlace
		byte[] ihdr = writeChunk("IHDR", buffer.toByteArray());

		// idat
		byte[] idat = encodeImageData(pixmap);

		// iend
		byte[] iend = writeChunk("IEND", new byte[0]);

		// Chunks are joined in the order PNG requires, and their summed lengths size the buffer
		// exactly.
		ByteArrayOutputStream out = new ByteArrayOutputStream(sig.length + ihdr.length + idat.length + iend.length);
		out.write(sig);
		out.write(ihdr);
		out.write(idat);
		out.write(iend);
		return out.toByteArray();
	}

	private static byte[] encodeImageData(Pixmap pixmap) throws IOException {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();

		// Each row is one filter-type byte followed by four bytes per pixel, so a 2x2 image needs
		// 2*2*4 + 2 = 18 bytes.
		byte[] raw = new byte[width * height * 4 + height];
		int idx = 0;
				
		for (int y = 0; y < height; y++) {
			raw[idx++] = 0; // per line filter
			for (int x = 0; x < width; x++) {
				int pixel = pixmap.getPixel(x, y);
				
				pixel &= ~0;
				// Pixmap.getPixel returns RGBA8888, so shifting from the top byte down writes R,
				// G, B, A, the byte order that colour type 6 expects.
				raw[idx++] = (byte)((pixel >> 24) & 0xff);
				raw[idx++] = (byte)((pixel >> 16) & 0xff);
				raw[idx++] = (byte)((pixel >> 8) & 0xff);
				raw[idx++] = (byte)(pixel & 0xff);
			}
		}

		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(buffer, deflater);
		dos.write(raw);
		// finish pushes the compressed tail into buffer, and only after that does end release the
		// Deflater's native resources.
		dos.finish();
		deflater.end();

		return writeChunk("IDAT", buffer.toByteArray());
	}

	private static byte[] writeChunk (String cid, byte[] data) throws IOException {
		// A chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC, hence data.length
		// + 12; the empty IEND chunk is exactly 12 bytes.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(data.length + 12);
		DataOutputStream dos = new DataOutputStream(buffer);
		dos.writeInt(data.length);
		byte[] rawCid = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Chunk type codes are ASCII, so casting each char to a byte is enough; cid must have
			// at least four characters.
			rawCid[i] = (byte) cid.charAt(i);
		}
		dos.write(rawCid);
		dos.write(data);

		// The CRC-32 starts from all ones, covers the type and data but not the length, and is
		// inverted at the end.
		int crc = 0xffffffff;
		crc = updateCrc(crc, rawCid);
		crc = updateCrc(crc, data);
		crc = ~crc;

		dos.writeInt(crc);

		return buffer.toByteArray();
	}

	static int[] crcTable = null;
	static private int updateCrc (int crc, byte[] data) {
		// The table is built lazily: entry n is the CRC of the single byte n, found by eight shift
		// steps with the reflected polynomial 0xedb88320.
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 8; --k >= 0;) {
					if ((c & 1) > 0) {
						c = (int)(0xedb88320L ^ (c >>> 1));
					} else {
						c = c >>> 1;
					}
				}
				crcTable[n] = c;
			}
		}
		for (int n = 0; n < data.length; n++) {
			byte b = data[n];
			// In each table-driven step, the low byte of crc XOR the input byte picks an entry,
			// which is XORed with crc shifted right by 8.
			crc = crcTable[(crc ^ b) & 0xff] ^ (crc >>> 8);
		}
		return crc;
	}

}
