/*
 * XORs each byte in place with the key character at index modulo key length, so the caller's array
 * is changed; the string forms use the platform default charset.
 */
package crypto;

public class StringDecoder {
    public static byte[] xorBytes(byte[] input, String key) {
        int len1 = input.length;
        int len2 = key.length();
        for (int i = 0; i < len1; i++)
            input[i] = (byte) (input[i] ^ key.charAt(i % len2));
        return input;
    }

    public static String decodeString(byte[] array, String key) {
        int len1 = array.length;
        int len2 = key.length();
        for (int i = 0; i < len1; i++) {
            array[i] = (byte) (array[i] ^ key.charAt(i % len2));
        }
        return new String(array);
    }

    /**
     * A non-empty array with an empty key would make i % 0 throw ArithmeticException, so an empty
     * key skips the XOR.
     */
    public static String decode(byte[] array, String key) {
        return key.isEmpty() ? new String(array) : decodeString(array, key);
    }

}
