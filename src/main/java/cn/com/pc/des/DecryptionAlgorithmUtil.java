/*
 * Reverses the string built by the matching encoder. decode reads the padding count from the tail,
 * then cuts off the tail and everything up to and including the "pc-d-" prefix. It deletes every
 * PUNCTUATION_CHARS character, drops the padding, undoes the three-character move and the full
 * reversal, and maps character pairs back to bytes through BASE_CHARS. The two alphabets share no
 * character, so removeRandomChar can strip the inserted characters without touching the encoded
 * body.
 */
package cn.com.pc.des;

/**
 * 解密算法
 */
public class DecryptionAlgorithmUtil {

    /**
     * 16进制基础字符用于数据转16进制
     */
    private static final String BASE_CHARS = "abc123456789DEFx";

    /**
     * 标点字符用于数据随机插值
     */
    private static final String PUNCTUATION_CHARS = "!/%^*()_+-=[]:;,.ABCGHIJKLMNOPQRSTUVWXYZdefghijklmnupqrstuvwyz";

    /**
     * 加密标示字符
     */
    private static final String PC_ENCRYPTION_TAB = "pc-d-";

    /**
     * 解密
     *
     * @param encryptionData 加密数据
     * @return 解密后的数据
     */
    public static String decode(String encryptionData) {
        // The count digits sit between two runs of trailing punctuation, so a tail such as
        // ";,!15)" yields 15.
        int randomCharNum = getAppendCharNum(encryptionData);
        // lastIndexOf finds the count's own digits near the end, and the extra 3 also removes the
        // three punctuation characters appended just before the count.
        encryptionData = encryptionData.substring(0, encryptionData.lastIndexOf(String.valueOf(randomCharNum)) - 3);
        encryptionData = encryptionData.substring(encryptionData.indexOf(PC_ENCRYPTION_TAB) + PC_ENCRYPTION_TAB.length());
        encryptionData = removeRandomChar(encryptionData);
        // The padding was drawn from BASE_CHARS, so it survives removeRandomChar and has to be cut
        // here using the count read earlier.
        encryptionData = encryptionData.substring(0, encryptionData.length() - randomCharNum);
        if (encryptionData.length() >= 3) {
            // Undoes the encoder's positionAdjustment: for "defcba" the tail "cba" is reversed to
            // "abc" and moved to the front, giving "abcdef".
            String first3Char = rollString(encryptionData.substring(encryptionData.length() - 3));
            encryptionData = first3Char + encryptionData.substring(0, encryptionData.length() - 3);
        }
        encryptionData = rollString(encryptionData);

        return hexToData(encryptionData, "UTF-8");
    }

    /**
     * 16进制转数据内容
     *
     * @param hexStr      16进制字符
     * @param charsetName 编解码
     * @return 返回数据内容
     */
    public static String hexToData(String hexStr, String charsetName) {
        char[] hexsChar = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A character's position in BASE_CHARS is its nibble value, high nibble first; an odd
            // trailing character is ignored because bytes has only length/2 entries.
            int n = BASE_CHARS.indexOf(hexsChar[2 * i]) * 16;
            n += BASE_CHARS.indexOf(hexsChar[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        try {
            return new String(bytes, charsetName);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when charsetName is not a supported encoding.
            return null;
        }
    }

    /**
     * 移除所有随机插入字符
     *
     * @param encryptionData 加密数据
     * @return 移除标点字符后的数据
     */
    private static String removeRandomChar(String encryptionData) {
        StringBuffer data = new StringBuffer();
        char[] dataChar = encryptionData.toCharArray();
        for (char charData : dataChar) {
            if (PUNCTUATION_CHARS.indexOf(charData) <= -1) {
                data.append(charData);
            }
        }
        return data.toString();
    }

    /**
     * 获取末尾增加的字符数
     *
     * @param encryptionData 加密数据
     * @return 补足字符个数
     */
    private static int getAppendCharNum(String encryptionData) {
        StringBuffer data = new StringBuffer();
        char[] dataChar = encryptionData.toCharArray();
        // Scans backwards, skipping punctuation until a digit run starts, and stops at the first
        // punctuation after it; digits are collected in reverse, so rollString restores their
        // order.
        for (int i = dataChar.length - 1; i > -1; i--) {
            if (PUNCTUATION_CHARS.indexOf(dataChar[i]) > -1) {
                if (data.length() > 0) {
                    break;
                }
            } else {
                data.append(dataChar[i]);
            }
        }
        //字符反转
        String result = rollString(data.toString());
        return result == null ? null : Integer.decode(result);
    }

    /**
     * 字符反转
     *
     * @param hexString 16进制字符串
     * @return 返回反转后字符串
     */
    private static String rollString(String hexString) {
        char[] hexChars = hexString.toCharArray();
        StringBuilder sb = new StringBuilder("");
        for (int index = hexChars.length - 1; index > -1; index--) {
            sb.append(hexChars[index]);
        }
        return sb.toString();
    }

    /**
     * Prints the decoding of a sample encoded string.
     */
    public static void main(String[] args) {
        System.out.println(DecryptionAlgorithmUtil.decode("pc-d-gkK(gJR)Gd[Pbwu_Rd4C[/XYtt-il.=C4cG!H/r-rt93D%b[Ua6F9EE145ZWy15!)"));
    }
}
