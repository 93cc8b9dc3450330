package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.history.HistoryFragment;
import app.scanner.CsvCellQuoter;
import app.scanner.ScanExporter;
import app.scanner.XmlEscaper;

import com.vellatix.scanner.model.ScanRecord;
import com.vellatix.scanner.ui.MainActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class ExportTest extends AppTestBase {

    /** The file behind the content Uri of the share chooser the app started last. */
    static byte[] sharedFile(MainActivity activity, String mimeType) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mimeType, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The provider's paths are cache folders: content://<package>.fileprovider/exports/<name>
        return java.nio.file.Files.readAllBytes(new java.io.File(activity.getCacheDir(), uri.getPath()).toPath());
    }

    /** Reads every entry, which checks each stored entry's CRC, and returns them by name. */
    static Map<String, byte[]> unzip(byte[] bytes) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    static NodeList cells(byte[] sheet) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(sheet));
        return doc.getElementsByTagName("t");
    }

    @Test
    public void historyExportAllSharesACsvThatReadsBackCellForCell() throws Exception {
        MainActivity activity = startMain();
        activity.getSharedPreferences("vellatix_scanner_prefs", 0).edit().putString("export_format", "csv").apply();
        HistoryFragmentTest.insert(activity, "A,1 \"q\"", "QR_CODE", 1000L, 1, 1, "条码");
        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((HistoryFragment) MainActivityTest.shown(activity)).btnExportAll.performClick();
        assertEquals(activity.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
        String csv = new String(sharedFile(activity, "text/csv"), StandardCharsets.UTF_8);
        String[] lines = csv.split("\r\n");
        assertTrue(lines[0].startsWith("\uFEFF\"条码内容\",\"格式\","));
        assertTrue(lines[1].startsWith("\"A,1 \"\"q\"\"\",\"QR_CODE\","));
        assertTrue(lines[1].endsWith(",\"条码\""));
    }

    @Test
    public void menuExportAllSharesAWorkbookThatOpens() throws Exception {
        MainActivity activity = startMain();
        HistoryFragmentTest.insert(activity, "<a&b>", "CODE_128", 2000L, 2, 3, "");
        activity.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rowExportAll).performClick();
        Map<String, byte[]> parts = unzip(sharedFile(activity, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        assertTrue(parts.keySet().containsAll(Arrays.asList("[Content_Types].xml", "_rels/.rels", "xl/workbook.xml", "xl/_rels/workbook.xml.rels")));
        NodeList cells = cells(parts.get("xl/worksheets/sheet1.xml"));
        assertEquals(16, cells.getLength());
        assertEquals("条码内容", cells.item(0).getTextContent());
        assertEquals("<a&b>", cells.item(8).getTextContent());
        assertEquals("重复", cells.item(11).getTextContent());
        assertEquals("3", cells.item(12).getTextContent());
    }

    @Test
    public void exportWithNoRecordsSaysSo() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rowExportAll).performClick();
        assertEquals(activity.getString(R.string.export_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void csvQuotingAndXmlEscaping() {
        assertEquals("\"a,b\"", CsvCellQuoter.INSTANCE.invoke("a,b"));
        assertEquals("\"say \"\"hi\"\"\"", CsvCellQuoter.INSTANCE.invoke("say \"hi\""));
        assertEquals("&lt;x a=&quot;1&quot; b=&apos;2&apos;&gt;&amp;", XmlEscaper.escapeXml("<x a=\"1\" b='2'>&"));
        // Characters XML 1.0 does not allow are dropped; tabs, line breaks and surrogate pairs stay.
        assertEquals("a\tb\nc😀", XmlEscaper.escapeXml("a\u0000\tb\n\u0001c\uFFFE😀\uD800"));
        // Characters above U+FFFF whose low 16 bits match a special character are not escaped.
        assertEquals("\uD840\uDC26\uD840\uDC3C\uD840\uDC3E\uD840\uDC22\uD840\uDC27", XmlEscaper.escapeXml("\uD840\uDC26\uD840\uDC3C\uD840\uDC3E\uD840\uDC22\uD840\uDC27"));
    }

    @Test
    public void workbookEntriesHaveTheirCrcAndTheFormatSwitches() throws Exception {
        ScanRecord record = new ScanRecord(1, "x\u0002y", "QR_CODE", 0, "二维码", 0, 1, 1, "", "", false);
        byte[] xlsx = ScanExporter.toXlsx(Arrays.asList(record, record));
        assertEquals(5, unzip(xlsx).size());
        assertEquals("xy", cells(unzip(xlsx).get("xl/worksheets/sheet1.xml")).item(8).getTextContent());
        assertEquals("text/csv", ScanExporter.mimeTypeFor("CSV"));
        assertEquals(ScanExporter.mimeTypeFor("xlsx"), ScanExporter.mimeTypeFor("anything"));
    }
}
