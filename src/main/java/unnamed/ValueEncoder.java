package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Encodes values with an encoding table
 */
public class ValueEncoder {
	private final Logger logger;
	
	/**
	 * Null after the default constructor, or when EncodingTable construction throws.
	 */
	EncodingTable encoder;	// The encoding table to use within this instance
	
	/**
	 * Default Constructor
	 */
	public ValueEncoder() {
		logger = Logger.getLogger(getClass().getSimpleName());
	}
	
	/**
	 * Constructor
	 * @param ks Key string to use
	 */
	public ValueEncoder(String ks) {
		logger = Logger.getLogger(getClass().getSimpleName());
		
		try {
			encoder = new EncodingTable(this, ks);
		} catch (UnsupportedEncodingException ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Encodes a string with an encoding table
	 * @param value String to encode
	 * @return The encoded string
	 * @throws UnsupportedEncodingException Thrown if cannot convert String to byte[]
	 */
	public String encode(String value)	throws UnsupportedEncodingException {
		// In US-ASCII, characters outside ASCII become the replacement byte '?' before encoding.
		return encode (value.getBytes("US-ASCII"));
	}
	
	/**
	 * Encodes an array of bytes using an encoding table
	 * @param data Array of bytes to encode
	 * @return The encoded bytes
	 */
	public String encode (byte[] data) {
		StringBuilder sb = new StringBuilder();
		int byteLen = data.length;
		
		// Encode the actual data
		for (int i=0; i < byteLen; i++) {
			byte current = data[i];
			// The last byte pairs with data[0]. With a single byte next equals current, so the
			// output is "0"; empty input returns "".
			byte next = data[(i + 1) % byteLen];
			// Example: offsets[1] = 4 and i = 1 give column 5. The % 256 keeps non-negative
			// columns within 0..255.
			int column = encoder.offsets[i==0 ? 0 : i % encoder.keyLength()] + i;
			long factor = encoder.table[encoder.rowIndex()][column==0 ? 0 : column % 256];
			// Bytes are signed (-128..127). Example: current 5, next 3, factor 7 gives |35 - 21| %
			// 256 = 14.
			long encoded = Math.abs(current * factor - next * factor) % 256L;

			sb.append(encoded + ",");
		}

		// Drops the trailing comma, so output looks like "14,0,201".
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);

		return sb.toString();
	}
}
