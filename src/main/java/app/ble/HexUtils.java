/*
 * Converts between bytes and uppercase hex text; the notification decoder uses it to read the type
 * byte, join payload bytes into numbers and log frames.
 */
package app.ble;

public class HexUtils {

    private static char[] hexChars = "0123456789ABCDEF".toCharArray();

    /**
     * byte转int
     */
    public static int hexToInt(byte value){
        // Returns the unsigned value: (byte) 0xF3 becomes "F3", then 243.
        return Integer.valueOf(HexUtils.toHex(value), 16);
    }


    /**
     * byte转hex
     */
    public static String toHex(byte b) {
        StringBuffer sb = new StringBuffer();
        // Masking after the shift removes sign extension: (byte) 0xF3 >> 4 is -1, and -1 & 0xf is
        // 15, giving 'F'.
        int index = (b >> 4) & 0xf;
        sb.append(hexChars[index]);
        sb.append(hexChars[b & 0xf]);
        return sb.toString();
    }

    /**
     * 把字节数组转换成16进制字符串
     */
    public static String bytesToHex(final byte[] bArray) {
        if (bArray == null) {
            // A null array gives the literal text "null", so log lines can use the result
            // directly.
            return "null";
        }
        boolean isFirst = true;
        StringBuffer sb = new StringBuffer();
        for (byte b : bArray) {
            if (isFirst) {
                isFirst = false;
            } else {
                // Bytes are separated by single spaces, with none before the first or after the
                // last.
                sb.append(" ");
            }
            sb.append(hexChars[(b >> 4) & 0xf]);
            sb.append(hexChars[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Odd lengths are rejected because each byte needs exactly two characters.
        if (hexString.length() % 2 == 1) {
            throw new IllegalArgumentException(
                    "hexToBytes requires an even-length String parameter");
        }
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
