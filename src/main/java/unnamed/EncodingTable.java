package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encoding table derived from a session key string (the S event). Each key byte gives one column
 * offset and one 256-column table row; rowIndex picks the row from the key's byte sum.
 */
public class EncodingTable {
	final int offsets[];
	final int table[][];
	private final int row;
	
	/**
	 * @param parent The encoder using this table
	 * @param ks Key string
	 * @throws UnsupportedEncodingException Thrown if the key cannot be read as US-ASCII
	 */
	public EncodingTable(ValueEncoder parent, String ks) throws UnsupportedEncodingException {
		byte[] key = ks.getBytes("US-ASCII");
		int len = Math.max(1, key.length);
		offsets = new int[len];
		table = new int[len][256];
		int sum = 0;
		
		for (int r = 0; r < len; r++) {
			int k = r < key.length ? key[r] & 0xFF : 0;
			offsets[r] = k;
			sum += k;
			
			// Row r is a multiplicative walk seeded by key byte r; values stay within 1..255
			int v = k | 1;
			for (int c = 0; c < 256; c++) {
				v = (v * 31 + k + c) % 255;
				table[r][c] = v + 1;
			}
		}
		row = sum % len;
	}
	
	public int keyLength() {
		return offsets.length;
	}
	
	public int rowIndex() {
		return row;
	}
}
