/*
 * Holds the shared lookup table that ZipWriter.addEntry uses for its crc32 field, and an XML text
 * escaper. The escaper drops characters not allowed in XML 1.0 and replaces markup characters with
 * entities.
 */
package app.scanner;

public abstract class XmlEscaper {
    public static final int[] CRC_TABLE;

    static {
        // Each of the 256 entries is its index run through eight shift steps, with the xor applied
        // whenever the low bit is 1.
        int[] table = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = (c >>> 1) ^ 0xEDB88320;
                } else {
                    c = c >>> 1;
                }
            }
            table[n] = c;
        }
        CRC_TABLE = table;
    }

    public static String escapeXml(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int codePoint = str.codePointAt(i);
            int charCount = Character.charCount(codePoint);
            // only characters allowed in XML 1.0 are kept
            if (codePoint == 9 || codePoint == 10 || codePoint == 13 || (32 <= codePoint && codePoint < 55296)
                    || (57344 <= codePoint && codePoint < 65534) || (65536 <= codePoint && codePoint < 1114112)) {
                int c = codePoint;
                // Markup characters become entities, so a<b gives a&lt;b. Other kept code points
                // are copied whole, per charCount. A lone surrogate falls outside the kept ranges
                // and is dropped.
                sb.append(c != '&' ? c != '<' ? c != '>' ? c != '"' ? c != '\'' ? str.substring(i, charCount + i) : "&apos;" : "&quot;" : "&gt;" : "&lt;" : "&amp;");
            }
            i += charCount;
        }
        String escaped = sb.toString();
        return escaped;
    }
}
