/*
 * Turns a string into the format that decode expects. Each UTF-8 byte becomes two BASE_CHARS
 * characters; the result is reversed, its first three characters are moved, reversed, to the end,
 * and it is padded with random BASE_CHARS characters. Random punctuation is then scattered through
 * the body and "pc-d-" is prefixed. The tail gets three punctuation characters, the decimal
 * padding count and one to three more punctuation characters. Because of this randomness, the same
 * input yields a different string on each call.
 */
package cn.com.pc.des;

import java.io.UnsupportedEncodingException;

/**
 * 加密算法
 *
 */
public class EncryptionAlgorithmUtil {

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
     * 加密算法
     *
     * @param data 待加密数据
     * @return 加密后的数据
     */
    public static String encode(String data) throws UnsupportedEncodingException {
        String hexString = dataToHex(data);
        hexString = rollString(hexString);
        hexString = positionAdjustment(hexString);
        //补充随机字符
        int replenishRandomCharCount = getRandomNum(hexString.length() + 10, hexString.length() + 20);
        hexString = replenishRandomChar(hexString, replenishRandomCharCount, BASE_CHARS);
        //字符内容随机插入特殊字符
        int randomCharCount = getRandomNum(30, 50);
        // Between 30 and 50 punctuation characters are inserted; decode removes them all by
        // alphabet, so their number is not recorded.
        hexString = addRandomContent(hexString, randomCharCount);
        //追加加密标识
        hexString = PC_ENCRYPTION_TAB + hexString;
        //末尾追加 3个随机标点
        hexString = replenishRandomChar(hexString, 3, PUNCTUATION_CHARS);
        //最末尾增加识别补足字符长度
        hexString = hexString + replenishRandomCharCount;
        //末尾增加1-3个随机字符
        int randomNum = getRandomNum(1, 3);
        // These one to three characters follow the count; decode skips them when it scans from the
        // end.
        hexString = replenishRandomChar(hexString, randomNum, PUNCTUATION_CHARS);

        return hexString;
    }

    /**
     * 获取随机值
     *
     * @param minNum 最小范围
     * @param maxNum 最大范围
     * @return 返回随机值
     */
    private static int getRandomNum(int minNum, int maxNum) {
        // Math.random is in [0,1), so the result covers minNum to maxNum inclusive; for 1 and 3
        // the product is 0 to under 3, which truncates to 0, 1 or 2.
        return minNum + (int) (Math.random() * (maxNum - minNum + 1));
    }

    /**
     * 随机插入标点字符
     *
     * @param rawString 原始数据
     * @param randomNum 随机增加字符数量
     * @return 插入标点字符后的数据
     */
    private static String addRandomContent(String rawString, int randomNum) {
        StringBuffer raw = new StringBuffer(rawString);
        for (int i = 0; i < randomNum; i++) {
            // position is drawn from the original length, so each insert lands within the first
            // rawString.length() slots of the growing buffer.
            int position = (int) (Math.random() * rawString.length());
            raw.insert(position, PUNCTUATION_CHARS.charAt((int) (Math.random() * PUNCTUATION_CHARS.length())));
        }
        return raw.toString();
    }

    /**
     * 补充随机字符
     *
     * @param rawString       原始内容
     * @param replenishLength 补充个数
     * @param baseChars       随机字符来源
     * @return 补充后的内容
     */
    private static String replenishRandomChar(String rawString, int replenishLength, String baseChars) {
        StringBuffer raw = new StringBuffer(rawString);
        //末尾追加 replenishLength个随机字符
        for (int i = 0; i < replenishLength; i++) {
            int charPosition = (int) (Math.random() * baseChars.length());
            raw.append(baseChars.charAt(charPosition));
        }
        return raw.toString();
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
     * 位置调整，前三个反转后调整到结尾
     *
     * @param hexString 16进制字符串
     * @return 调整后的字符串
     */
    private static String positionAdjustment(String hexString) {
        //位置调整，前三个调整到结尾
        if (hexString.length() >= 3) {
            StringBuffer stringBuffer = new StringBuffer();
            // For "abcdef" this builds "def" + "cba" = "defcba"; strings shorter than three
            // characters are returned unchanged, which matches decode's length check.
            stringBuffer.append(hexString.substring(3)).append(rollString(hexString.substring(0, 3)));

            return stringBuffer.toString();
        }
        return hexString;
    }

    /**
     * 数据转16进制
     *
     * @param str 数据
     * @return 返回16进制字符串
     */
    private static String dataToHex(String str) throws UnsupportedEncodingException {
        char[] baseChars = BASE_CHARS.toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes("UTF-8");
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xf0 before shifting keeps the result of a negative byte from a
            // non-ASCII UTF-8 sequence in the range 0 to 15; 'a' is 0x61, giving indexes 6 and 1.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(baseChars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(baseChars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Each run prints a different result for the same input because the padding and the insertions
     * are random.
     */
    public static void main(String[] args) {
        String data = "a";
        try {
            System.out.println("result:" + EncryptionAlgorithmUtil.encode(data));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
