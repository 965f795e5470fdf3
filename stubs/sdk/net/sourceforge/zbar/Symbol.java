// Stand-in for the zbar library's Symbol: a decoded symbol, its type and its text. Decoding is
// done with zxing; the type numbers follow zbar's.
package net.sourceforge.zbar;

public class Symbol {

	public static final int QRCODE = 64;

	private final int type;
	private final String data;

	public Symbol(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
