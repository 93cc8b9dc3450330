package app.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.vellatix.scanner.R
import com.vellatix.scanner.model.ScanRecord
import app.scanner.db.ScanRecordDatabase
import app.scanner.ScanExporter
import g.b_2
import g0.A_2
import util.FileSaver

class HistoryFragment : A_2() {

    lateinit var etSearch: EditText
    lateinit var tvCount: TextView
    lateinit var recycler: RecyclerView
    lateinit var cardEmpty: MaterialCardView

    lateinit var btnSelectMode: MaterialButton
    lateinit var selectionBar: View
    lateinit var btnCopySelected: MaterialButton
    lateinit var btnExportSelected: MaterialButton
    lateinit var btnDeleteSelected: MaterialButton
    lateinit var btnSelectAll: MaterialButton
    lateinit var btnCopyAll: MaterialButton
    lateinit var btnExportAll: MaterialButton

    lateinit var adapter: HistoryAdapter

    override fun v(
        inflater: LayoutInflater, container: ViewGroup?
    ): View = inflater.inflate(R.layout.fragment_history, container, false)

    override fun D(view: View) {
        etSearch = view.findViewById(R.id.et_search)
        tvCount = view.findViewById(R.id.tv_count)
        recycler = view.findViewById(R.id.recycler)
        cardEmpty = view.findViewById(R.id.card_empty)

        btnSelectMode = view.findViewById(R.id.btn_select_mode)
        selectionBar = view.findViewById(R.id.selection_bar)
        btnCopySelected = view.findViewById(R.id.btn_copy_selected)
        btnExportSelected = view.findViewById(R.id.btn_export_selected)
        btnDeleteSelected = view.findViewById(R.id.btn_delete_selected)
        btnSelectAll = view.findViewById(R.id.btn_select_all)
        btnCopyAll = view.findViewById(R.id.btn_copy_all)
        btnExportAll = view.findViewById(R.id.btn_export_all)

        // The adapter starts with an empty list and selection off. loadRecords fills it at the end
        // of setup.
        adapter = HistoryAdapter(
            records = mutableListOf(),
            selectable = false,
            onLongClick = { record ->
                showRecordActions(record)
            },
            onCopy = { record ->
                copyCodes(listOf(record))
            },
            onDelete = { record ->
                confirmDelete(listOf(record))
            }
        )

        recycler.layoutManager = LinearLayoutManager(I())
        recycler.adapter = adapter

        etSearch.isEnabled = true
        etSearch.setHint(R.string.history_search_placeholder)
        etSearch.addTextChangedListener(SearchTextWatcher { q ->
            // Searching is paused while records are being selected
            if (!adapter.isSelectable()) {
                loadRecords(q)
            }
        })

        // Switches the list into selection mode. The search watcher stops reloading while this is
        // on.
        btnSelectMode.setOnClickListener {
            adapter.setSelectable(true)
            btnSelectMode.visibility = View.GONE
            selectionBar.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
        btnSelectAll.setOnClickListener {
            adapter.getAllRecords().forEach { adapter.toggleSelection(it) }
        }
        btnCopySelected.setOnClickListener {
            copyCodes(adapter.getSelectedRecords())
        }
        btnExportSelected.setOnClickListener {
            exportRecords(adapter.getSelectedRecords())
        }
        btnDeleteSelected.setOnClickListener {
            confirmDelete(adapter.getSelectedRecords())
        }

        btnCopyAll.setOnClickListener {
            copyCodes(adapter.getAllRecords())
        }
        btnExportAll.setOnClickListener {
            exportRecords(adapter.getAllRecords())
        }

        // Shows every record first, before any search text has been typed.
        loadRecords("")
    }

    override fun z() {
        super.z()
        // Reloads using the text still in the search box, trimmed the same way the watcher trims
        // it, so the list matches the visible filter.
        loadRecords(etSearch.text.toString().trim())
    }

    fun loadRecords(query: String) {
        val records = if (query.isEmpty()) {
            ScanRecordDatabase.getInstance(I()).listRecent(0)
        } else {
            val db = ScanRecordDatabase.getInstance(I()).readableDatabase
            // The query is bound as an argument inside %...%, so it matches anywhere in code,
            // format or note. For example "12" matches a code "A123".
            val filter = "%$query%"
            db.rawQuery(
                "SELECT * FROM scan_record WHERE code LIKE ? OR format LIKE ? OR note LIKE ? ORDER BY scanTime DESC",
                arrayOf(filter, filter, filter)
            ).use { cursor ->
                val result = mutableListOf<ScanRecord>()
                while (cursor.moveToNext()) {
                    result.add(ScanRecordDatabase.readRecord(cursor))
                }
                result
            }
        }

        // The adapter's own list is refilled in place, so the full notify is what makes the rows
        // redraw.
        adapter.records.clear()
        adapter.records.addAll(records)
        adapter.notifyDataSetChanged()

        tvCount.text = l(R.string.history_total_count, records.size)
        // The empty card and the list are never both visible.
        cardEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        recycler.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showRecordActions(record: ScanRecord) {
        val actions = arrayOf<CharSequence>(
            k(R.string.menu_copy),
            k(R.string.menu_share),
            k(R.string.menu_delete)
        )

        val builder = J0.b_2(I())
        // Title, item list and item listener are set directly on the dialog params
        val params = builder.b as b_2
        params.d = record.code
        params.o = actions
        params.q = DialogInterface.OnClickListener { _, which ->
            when (which) {
                0 -> copyCodes(listOf(record))
                1 -> {
                    val chooser =
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, record.code)
                            },
                            k(R.string.share_title)
                        )
                    // The chooser lets the user pick which app receives the code as plain text.
                    I().startActivity(chooser)
                }

                2 -> confirmDelete(listOf(record))
                else -> {}
            }
        }
        builder.b()
    }

    fun confirmDelete(records: List<ScanRecord>) {
        // With nothing to delete, no dialog is shown.
        if (records.isEmpty()) return
        val builder = J0.b_2(I())
        builder.e(R.string.dialog_delete_title)
        (builder.b as b_2).f = l(R.string.dialog_delete_msg, records.size)
        builder.c(R.string.dialog_edit_cancel)
        builder.d(R.string.dialog_delete_ok) { _, _ ->
            ScanRecordDatabase.getInstance(I()).deleteRecords(records)
            // After deleting, the unfiltered list is loaded whatever the search box holds.
            loadRecords("")
            showToast(k(R.string.delete_success))
        }
        builder.b()
    }

    fun copyCodes(records: List<ScanRecord>) {
        // With no records, the clipboard is left unchanged.
        if (records.isEmpty()) {
            showToast(k(R.string.records_empty))
            return
        }

        // One code per line, without trailing line breaks
        val builder = StringBuilder()
        for (record in records) {
            builder.append(record.code)
            builder.append('\n')
        }
        // Two codes "A" and "B" become "A\nB".
        val text = builder.toString().trimEnd('\n')

        val clipboard =
            I().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("scan", text)
        clipboard.setPrimaryClip(clip)

        showToast(l(R.string.history_copy_success, records.size))
    }

    fun exportRecords(records: List<ScanRecord>) {
        // With no records, nothing is built or saved.
        if (records.isEmpty()) {
            showToast(k(R.string.export_failed_empty))
            return
        }

        // Any stored value other than "csv" (in any case) produces XLSX bytes, but the stored
        // string is still what is passed on for the MIME type and file extension.
        val exportFormat = I()
            .getSharedPreferences("sample_scanner_prefs", Context.MODE_PRIVATE)
            .getString("export_format", "xlsx") ?: "xlsx"

        val bytes = if (exportFormat.equals("csv", ignoreCase = true)) {
            ScanExporter.toCsv(records)
        } else {
            ScanExporter.toXlsx(records)
        }

        val saved = FileSaver.save(
            I(),
            bytes,
            ScanExporter.mimeFor(exportFormat),
            exportFormat,
            k(R.string.export_dialog_title)
        )

        // The message depends only on what FileSaver.save reports.
        val msgResId = if (saved) R.string.export_success else R.string.export_failed
        showToast(k(msgResId))
    }

    fun showToast(msg: String) {
        Toast.makeText(I(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reacts only once an edit is complete and passes the trimmed text on. A null Editable becomes
     * "".
     */
    private class SearchTextWatcher(
        private val onTextChanged: (String) -> Unit
    ) : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            onTextChanged(s?.toString()?.trim().orEmpty())
        }
    }

}
