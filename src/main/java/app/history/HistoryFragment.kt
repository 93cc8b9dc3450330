/*
 * Shows the saved scan records in a list and reloads them from ScanRecordDatabase when the view is
 * created and on every resume, filtered by the trimmed search text. Button, row and dialog clicks
 * go to numbered listener objects (HistoryActionListener, RecordCallback, DialogClickListener),
 * which call back into this fragment's public methods such as applyFilter, copyCodes,
 * exportRecords and confirmDelete. The adapter's records list is the shared state: loadRecords
 * refills it in place, then updates the count label and the empty card. Views and adapter are
 * lateinit and assigned in onViewCreated, so no helper may run before that.
 */
package app.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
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
import app.result.AppUtils
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class HistoryFragment : Fragment() {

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

    /**
     * Its records list is refilled in place by loadRecords, so the adapter keeps the same list
     * instance throughout.
     */
    lateinit var adapter: HistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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

        // Starts with an empty list; rows first arrive from the loadRecords call at the end of
        // onViewCreated. The three RecordCallback instances differ only by the number passed to
        // them.
        adapter = HistoryAdapter(
            mutableListOf<ScanRecord>(),
            false,
            RecordCallback(this, 0),
            RecordCallback(this, 1),
            RecordCallback(this, 2)
        )

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        etSearch.isEnabled = true
        etSearch.setHint(R.string.history_search_placeholder)
        etSearch.addTextChangedListener(app.history.SearchTextWatcher(this))

        // Toggles selection mode; the bar of selection actions shows only while it is on.
        btnSelectMode.setOnClickListener(HistoryActionListener(this, 0))
        btnSelectAll.setOnClickListener(HistoryActionListener(this, 1))
        btnCopySelected.setOnClickListener(HistoryActionListener(this, 2))
        btnExportSelected.setOnClickListener(HistoryActionListener(this, 3))
        btnDeleteSelected.setOnClickListener(HistoryActionListener(this, 4))

        btnCopyAll.setOnClickListener(HistoryActionListener(this, 5))
        btnExportAll.setOnClickListener(HistoryActionListener(this, 6))

        // onResume runs after this and reloads again using whatever is in the search box.
        loadRecords("")
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up rows changed while the fragment was paused and keeps the current
        // filter applied.
        loadRecords(etSearch.text.toString().trim())
    }

    fun loadRecords(query: String) {
        // An empty query skips the search SQL and takes the listRecent result instead.
        val records = if (query.isEmpty()) {
            ScanRecordDatabase.provider.getInstance(requireContext()).listRecent(0)
        } else {
            val db = ScanRecordDatabase.provider.getInstance(requireContext()).readableDatabase
            // The percent signs make each LIKE a substring match, so "abc" becomes "%abc%" and
            // matches a code such as "xabcx". Because the value is bound as a parameter, quotes in
            // the query stay literal, but % and _ typed by the user still act as SQLite wildcards.
            val filter = "%$query%"
            // A row matches if any one of the three columns contains the text, and the newest
            // scanTime comes first. use closes the cursor even if readRecord throws.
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

        // Clearing and refilling keeps the list instance; notifyDataSetChanged redraws every row
        // because no diff is computed.
        adapter.records.clear()
        adapter.records.addAll(records)
        adapter.notifyDataSetChanged()

        // The count is the size of the filtered result, so a search with 3 matches shows 3, not
        // the table total.
        tvCount.text = getString(R.string.history_total_count, records.size)
        // The empty card and the list are set opposite to each other, so exactly one of them is
        // visible.
        cardEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        recycler.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
    }

    // SearchTextWatcher and DialogClickListener refilter through this name.
    fun applyFilter(query: String) = loadRecords(query)

    fun showRecordActions(record: ScanRecord) {
        val actions = arrayOf<CharSequence>(
            getString(R.string.menu_copy),
            getString(R.string.menu_share),
            getString(R.string.menu_delete)
        )

        val builder = MaterialAlertDialogBuilder(requireContext())
        // The items are answered by DialogClickListener kind 1: copy, share (export) or delete
        builder.setTitle(record.code)
        builder.setItems(actions, DialogClickListener(this, 1, record))
        builder.show()
    }

    fun confirmDelete(records: List<ScanRecord>) {
        // An empty list returns silently, with no dialog and no toast, unlike copyCodes and
        // exportRecords.
        if (records.isEmpty()) return
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.dialog_delete_title)
        builder.setMessage(getString(R.string.dialog_delete_msg, records.size))
        builder.setNegativeButton(R.string.dialog_edit_cancel, null)
        // DialogClickListener kind 0 deletes the rows, leaves selection mode and refilters.
        builder.setPositiveButton(R.string.dialog_delete_ok, DialogClickListener(this, 0, records))
        builder.show()
    }

    fun copyCodes(records: List<ScanRecord>) {
        if (records.isEmpty()) {
            showToast(getString(R.string.records_empty))
            return
        }

        // One code per line, without trailing line breaks
        val builder = StringBuilder()
        for (record in records) {
            builder.append(record.code)
            builder.append('\n')
        }
        // For codes "A" and "B" the builder holds "A\nB\n" and the result is "A\nB". trimEnd
        // removes every trailing newline, including any that end the last code itself.
        val text = builder.toString().trimEnd('\n')

        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("scan", text)
        clipboard.setPrimaryClip(clip)

        showToast(getString(R.string.history_copy_success, records.size))
    }

    fun exportRecords(records: List<ScanRecord>) {
        if (records.isEmpty()) {
            showToast(getString(R.string.export_failed_empty))
            return
        }

        // The default "xlsx" is used when the key is missing or holds null.
        val exportFormat = requireContext()
            .getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE)
            .getString("export_format", "xlsx") ?: "xlsx"

        // Only "csv", in any letter case, selects CSV; every other stored value produces XLSX
        // bytes, and the stored string is still what goes to mimeTypeFor and shareFile.
        val bytes = if (exportFormat.equals("csv", ignoreCase = true)) {
            ScanExporter.toCsv(records)
        } else {
            ScanExporter.toXlsx(records)
        }

        val saved = AppUtils.shareFile(
            requireContext(),
            bytes,
            ScanExporter.mimeTypeFor(exportFormat),
            exportFormat,
            getString(R.string.export_dialog_title)
        )

        // The message depends only on what AppUtils.shareFile reports.
        val msgResId = if (saved) R.string.export_success else R.string.export_failed
        showToast(getString(msgResId))
    }

    companion object {
        // RecordCallback opens a record's options dialog through this name.
        @JvmStatic
        fun showOptionsDialog(fragment: HistoryFragment, record: ScanRecord) = fragment.showRecordActions(record)
    }

    /**
     * requireContext throws IllegalStateException if the fragment is detached, so this and the
     * other helpers must only run while it is attached.
     */
    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each edit passes the trimmed text to the callback, and a null Editable becomes an empty
     * string. A cleared box therefore yields "", which loadRecords answers with the recent list.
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
