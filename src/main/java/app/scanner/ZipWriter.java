package app.scanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import kotlin.text.Charsets;

/**
 * Builds a stored (uncompressed) ZIP in memory. localBuffer holds each local header followed by
 * its data, and centralBuffer holds the matching central directory records.
 */
public final class ZipWriter {
    public final ByteArrayOutputStream localBuffer = new ByteArrayOutputStream();
    public final ByteArrayOutputStream centralBuffer = new ByteArrayOutputStream();
    public int entryCount;
    public final int dosTime;
    public final int dosDate;

    public ZipWriter() {
        Calendar calendar = Calendar.getInstance();
        // DOS time packs hour << 11 | minute << 5 | second / 2, since only 5 bits hold seconds.
        // For example 14:30:45 gives 28672 + 960 + 22 = 29654.
        this.dosTime = calendar.get(11) << 11
                | calendar.get(12) << 5
                | calendar.get(13) >> 1;
        int yearOffset = calendar.get(1) - 1980;
        int month = calendar.get(2);
        int day = calendar.get(5);
        // DOS date packs years since 1980 into bits 9-15, month 1-12 into bits 5-8 (Calendar
        // months are 0-based, hence +1) and day into bits 0-4. Offset 40, month index 2, day 9
        // gives 20480 + 96 + 9 = 20585.
        this.dosDate = day | (yearOffset << 9) | ((month + 1) << 5);
    }

    /**
     * Writes the low count bytes, least significant first. Higher bytes are dropped, so 0x1234
     * with count 2 writes 0x34 then 0x12.
     */
    public static void writeLittleEndian(ByteArrayOutputStream stream, int value, int count) {
        for (int i = 0; i < count; i++) {
            stream.write((value >>> (i * 8)) & 0xFF);
        }
    }

    public final void addEntry(String name, byte[] data) throws IOException {
        byte[] bytes = name.getBytes(Charsets.UTF_8);

        int[] crcTable = XmlEscaper.CRC_TABLE;
        // CRC-32 starts at all ones and is inverted at the end, so empty data yields 0.
        int crc = -1;
        for (int i = 0; i < data.length; i++) {
            crc = crcTable[(crc ^ (data[i] & 0xFF)) & 0xFF] ^ (crc >>> 8);
        }
        int crcResult = ~crc;

        // Taken before the header is written, because the central record must point at the
        // header's first byte.
        int headerOffset = this.localBuffer.size();

        // Local file header
        writeLittleEndian(this.localBuffer, 67324752, 4);     // PK\x03\x04
        writeLittleEndian(this.localBuffer, 20, 2);           // version needed
        writeLittleEndian(this.localBuffer, 2048, 2);         // general purpose bit flag (UTF-8)
        // Method 0 stores the data unchanged, which is why both size fields below are data.length.
        writeLittleEndian(this.localBuffer, 0, 2);            // compression method
        writeLittleEndian(this.localBuffer, this.dosTime, 2); // last mod file time
        writeLittleEndian(this.localBuffer, this.dosDate, 2); // last mod file date
        writeLittleEndian(this.localBuffer, crcResult, 4);    // crc32
        writeLittleEndian(this.localBuffer, data.length, 4);  // compressed size
        writeLittleEndian(this.localBuffer, data.length, 4);  // uncompressed size
        writeLittleEndian(this.localBuffer, bytes.length, 2); // file name length
        writeLittleEndian(this.localBuffer, 0, 2);            // extra field length
        this.localBuffer.write(bytes);
        this.localBuffer.write(data);

        // Central directory file header
        writeLittleEndian(this.centralBuffer, 33639248, 4);    // PK\x01\x02
        writeLittleEndian(this.centralBuffer, 20, 2);          // version made by
        writeLittleEndian(this.centralBuffer, 20, 2);          // version needed
        writeLittleEndian(this.centralBuffer, 2048, 2);        // flags (UTF-8)
        writeLittleEndian(this.centralBuffer, 0, 2);           // compression method
        writeLittleEndian(this.centralBuffer, this.dosTime, 2);
        writeLittleEndian(this.centralBuffer, this.dosDate, 2);
        writeLittleEndian(this.centralBuffer, crcResult, 4);   // crc32
        writeLittleEndian(this.centralBuffer, data.length, 4); // compressed size
        writeLittleEndian(this.centralBuffer, data.length, 4); // uncompressed size
        writeLittleEndian(this.centralBuffer, bytes.length, 2); // file name length
        writeLittleEndian(this.centralBuffer, 0, 2);           // extra field length
        writeLittleEndian(this.centralBuffer, 0, 2);           // file comment length
        writeLittleEndian(this.centralBuffer, 0, 2);           // disk number start
        writeLittleEndian(this.centralBuffer, 0, 2);           // internal file attributes
        writeLittleEndian(this.centralBuffer, 0, 4);           // external file attributes
        writeLittleEndian(this.centralBuffer, headerOffset, 4); // relative offset of local header
        this.centralBuffer.write(bytes);

        this.entryCount++;
    }
}
