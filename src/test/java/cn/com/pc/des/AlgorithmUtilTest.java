/*
 * Checks that EncryptionAlgorithmUtil.encode and DecryptionAlgorithmUtil.decode round-trip text,
 * that encoding is marked and not repeatable, how hexToData handles charset names, and what both
 * main methods print. Printed output is captured by runMain, which swaps System.out for a buffer.
 */
package cn.com.pc.des;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class AlgorithmUtilTest {

    @Test
    void decodeGivesBackEncodedText() throws Exception {
        // empty, one byte (hex shorter than 3) and multi-byte UTF-8 (hex of 3 and more)
        for (String text : new String[] {"", "a", "Hello, 世界 €"}) {
            assertEquals(text, DecryptionAlgorithmUtil.decode(EncryptionAlgorithmUtil.encode(text)));
        }
    }

    @Test
    void encodeIsMarkedAndRandom() throws Exception {
        String first = EncryptionAlgorithmUtil.encode("text");
        assertTrue(first.startsWith("pc-d-"), first);
        // Two encodings of the same text differ, so tests check encoded values by decoding them,
        // never by comparing literal strings.
        assertNotEquals(first, EncryptionAlgorithmUtil.encode("text"));
    }

    @Test
    void hexToDataUsesNamedCharset() {
        // 0xE9 in the project's alphabet "abc123456789DEFx"
        assertEquals("é", DecryptionAlgorithmUtil.hexToData("F7", "ISO-8859-1"));
        // An unknown charset name yields null rather than an exception.
        assertNull(DecryptionAlgorithmUtil.hexToData("F7", "no-such-charset"));
    }

    @Test
    void mainsPrintTheirSamples() {
        assertEquals("a", runMain(() -> DecryptionAlgorithmUtil.main(new String[0])));
        String printed = runMain(() -> EncryptionAlgorithmUtil.main(new String[0]));
        assertTrue(printed.startsWith("result:pc-d-"), printed);
        // Removing the "result:" prefix leaves the encoded token, which must decode to the same
        // "a" the decryption main prints.
        assertEquals("a", DecryptionAlgorithmUtil.decode(printed.substring("result:".length())));
    }

    private static String runMain(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make the buffer hold every printed character in the charset used to
        // read it back.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            // Restoring in finally keeps later tests printing to the real console even if main
            // throws.
            System.setOut(out);
        }
        // Trimming drops the line terminator println adds.
        return buffer.toString(StandardCharsets.UTF_8).trim();
    }
}
