package com.renrelix.flashshare.utils.base64;

/**
 * 自定义Base64Codec的工具类，不依赖android.util.Base64
 */
public final class Base64Codec {

    /* *****************************************************************
     *   解码/编码 table, 填充&结束字符
     * ***************************************************************** */

    /**
     * 有效填充符.
     */
    private static char padChar = '=';

    /**
     * 解码表
     */
    private static byte[] decodeTable = new byte[128];

    /**
     * 编码表
     */
    private static char[] encodeTable = new char[64];


    /**
     * 初始化解码以及编码表
     */
    static {
        // decodeTable maps an ASCII code to its 6-bit value, with -1 for characters outside the
        // alphabet. encodeTable maps 0..63 back to characters.
        int i;
        // start out with invalid characters.
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        // fill in uppercase letters
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        // fill in lowercase letters
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        // fill in digits
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        // fill in symbols. * no public interface provided for these values.
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // build forward lookup table.
        for (i = 0; i <= 25; i++) {
            // Standard alphabet: A-Z are 0-25, a-z are 26-51, 0-9 are 52-61, then + is 62 and / is
            // 63.
            encodeTable[i] = (char) ('A' + i);
        }

        // fill in lowercase letters
        for (i = 26; i <= 51; i++) {
            encodeTable[i] = (char) (('a' + i) - 26);
        }

        // fill in digits
        for (i = 52; i <= 61; i++) {
            encodeTable[i] = (char) (('0' + i) - 52);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 对数据进行base64编码，返回String类型
     * <p/>
     * [编码源数据和编码表]
     * [三字节为基本单位]
     * [六位为一字节的计算策略]
     * [注意最后的填充情况]
     * byte[] data : 编码源字节数组
     * char[] encodeTable : base64编码表
     * 编码结果封装在char[]数组中，最后生成String字符串对象
     * <p/>
     * 负字节右移时高位补1，通过异或把这些高位清零，使算术位移等同于逻辑位移
     *
     * @return String
     */
    public static String encode(byte[] data) {
        int i = 0;
        int j = 0;
        char[] out;
        if (data == null) {
            return null;
        }
        // ensure that we do the right thing with the characters we encode.
        int encodeSize = data.length * Byte.SIZE;
        // Output is ceil(n / 3) * 4 characters. For example, 4 bytes are 32 bits: one full triplet
        // plus 8 bits, giving 8 characters that end in ==.
        if (encodeSize == 0) {
            return "";
        }
        int lengthDataBits = encodeSize;
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        out = new char[(fewerThan24bits != 0) ? (numberTriplets + 1) * 4
                : numberTriplets * 4];
        // we encode 3 bytes of data to 4 characters of base64,
        // So we need ceiling((float)dataSize/3)*4 characters to
        // represent encoded String.
        int k = 0;
        // Each triplet splits into four 6-bit values. These are the top 6 bits of val1, its low 2
        // bits with the high 4 of val2, the low 4 of val2 with the high 2 of val3, and the low 6
        // of val3. For example, "Man" (4D 61 6E) gives 19, 22, 5, 46, which encodes as "TWFu".
        while (i < numberTriplets) {
            byte val1 = data[j++];
            byte val2 = data[j++];
            byte val3 = data[j++];

            byte b2 = (byte) (val2 & 0x0f);
            byte b1 = (byte) (val1 & 0x03);

            byte val2Temp;
            if ((val2 & 0x80) == 0) {
                val2Temp = (byte) (val2 >> 4);
            } else {
                // Example: val2 = 0xF0 is -16, and -16 >> 4 is -1. The xor with 0xf0 then leaves
                // 0x0F, the same result as an unsigned shift.
                val2Temp = (byte) ((val2) >> 4 ^ 0xf0); // if val use
                // sign bit to
                // shift
                // vacated bits
                // will be
                // filled up
                // with ones,
                // xor
                // with
                // 11110000 to pad with
                // correct
                // zeros
            }
            byte b3 = val2Temp;

            byte val1Temp;
            if ((val1 & 0x80) == 0) {
                val1Temp = (byte) (val1 >> 2);
            } else {
                val1Temp = (byte) ((val1) >> 2 ^ 0xC0);
            }
            byte b4 = val1Temp;

            byte val3Temp;
            if ((val3 & 0x80) == 0) {
                val3Temp = (byte) (val3 >> 6);
            } else { // xor with 11000000
                val3Temp = (byte) (((val3) >> 6) ^ 0xfc);
                // above numbers depend on the shiftting size
                // for example if I shift 2 places
                // I have to xor with 11000000, shift only one place
                // then 10000000 is enough , etc.
            }
            byte b6 = (byte) (val3 & 0x3f);
            byte b5 = val3Temp;

            // the original 3 bytes are spread over 4 six-bit values,
            // so the bits have to be aligned for the encodeTable
            b1 = (byte) (b1 << 4); // so here we align them
            b2 = (byte) (b2 << 2); // . . mostly for readabilty

            // mutual exclusive bits , so OR them all to have one number
            out[k++] = encodeTable[b4];
            // The two parts of each value sit in disjoint bits, so OR combines them without carry.
            out[k++] = encodeTable[b1 | b3];
            out[k++] = encodeTable[b2 | b5];
            out[k++] = encodeTable[b6];
            i++;

        }

        // now if here is some padding needed
        if (fewerThan24bits != 0) {
            // One trailing byte: its 8 bits give two characters, followed by two pad characters.
            if (fewerThan24bits == 8) {
                byte val1 = data[j];
                byte b1 = (byte) (val1 & 0x03);
                byte val1Temp;
                if ((val1 & 0x80) == 0) {
                    val1Temp = (byte) (val1 >> 2);
                } else {
                    val1Temp = (byte) ((val1) >> 2 ^ 0xC0);
                }
                byte b4 = val1Temp;
                b1 = (byte) (b1 << 4);
                out[k++] = encodeTable[b4];
                out[k++] = encodeTable[b1];
                out[k++] = padChar; // fill last two bytes with padChars.
                out[k] = padChar;
            } else if (fewerThan24bits == 16) {
                // Two trailing bytes: their 16 bits give three characters, followed by one pad
                // character. The third character holds val2's low 4 bits shifted left by 2.
                byte val1 = data[j];
                byte val2 = data[j + 1];

                byte b2 = (byte) (val2 & 0x0f);
                byte b1 = (byte) (val1 & 0x03);

                byte val2Temp;
                if ((val2 & 0x80) == 0) {
                    val2Temp = (byte) (val2 >> 4);
                } else {
                    val2Temp = (byte) ((val2) >> 4 ^ 0xf0); // if val use
                    // sign bit to
                    // shift
                    // vacated bits
                    // will be
                    // filled up
                    // with ones,
                    // xor
                    // with
                    // 11110000 to pad with
                    // correct
                    // zeros
                }
                byte b3 = val2Temp;

                byte val1Temp;
                if ((val1 & 0x80) == 0) {
                    val1Temp = (byte) (val1 >> 2);
                } else {
                    val1Temp = (byte) ((val1) >> 2 ^ 0xC0);
                }
                byte b4 = val1Temp;

                b1 = (byte) (b1 << 4); // so here we align them

                out[k++] = encodeTable[b4];
                out[k++] = encodeTable[b1 | b3];
                out[k++] = encodeTable[b2 << 2];
                out[k] = padChar; // fill last byte with padChar.
            }
        }
        return new String(out);
    }

}
