package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.ScanRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import o0.B_2;
import o0.a0_2;

/**
 * Binds scan records to cards and tracks which record ids are selected; selectedIds never holds
 * the same id twice.
 */
public final class HistoryAdapter extends B_2 {
    public final List records;
    public final p1.l_2 onItemClick;
    public final p1.l_2 onItemLongClick;
    public final p1.l_2 onSelectionChanged;
    public boolean selectionMode;
    public final LinkedHashSet selectedIds;

    public HistoryAdapter(List records, boolean selectionMode, p1.l_2 onItemClick, p1.l_2 onItemLongClick, p1.l_2 onSelectionChanged) {
        // The list is kept by reference, so the item count and binding follow any later changes to
        // it.
        q1.e_2.e("records", records);
        this.records = records;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onSelectionChanged = onSelectionChanged;
        this.selectionMode = selectionMode;
        this.selectedIds = new LinkedHashSet();
    }

    @Override
    public final int a() {
        return this.records.size();
    }

    @Override
    public final void c(a0_2 holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        ScanRecord scanRecord = (ScanRecord) this.records.get(position);
        q1.e_2.e("r", scanRecord);
        boolean duplicate = true;
        // Only a repeat flag of 2 counts as a duplicate; every other value gets the non-duplicate
        // badge and colours.
        if (scanRecord.getRepeatFlag() != 2) {
            duplicate = false;
        }
        recordViewHolder.title.setText(duplicate ? "2 重复" : "1 不重复");
        int textColor = recordViewHolder.a.getContext().getColor(duplicate ? R.color.dup : R.color.not_dup);
        recordViewHolder.title.setBackgroundResource(duplicate ? R.drawable.badge_dup : R.drawable.badge_not);
        recordViewHolder.title.setTextColor(textColor);
        recordViewHolder.subtitle.setText(scanRecord.getCode());
        // Reads like "FORMAT · 第3次 · time". The count part appears only above 1, and the time part
        // is blank when scanTime is 0 or less.
        recordViewHolder.timestamp.setText(scanRecord.getFormat() + (scanRecord.getRepeatCount() > 1 ? " · 第" + scanRecord.getRepeatCount() + "次" : "") + " · " + (scanRecord.getScanTime() > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(scanRecord.getScanTime())) : ""));
        // Selected records are marked by a stroke around the card
        boolean selected = recordViewHolder.adapter.selectedIds.contains(scanRecord.getId());
        recordViewHolder.card.setStrokeWidth(selected ? 4 : 0);
        recordViewHolder.card.setStrokeColor(recordViewHolder.a.getContext().getColor(R.color.primary));
        // The listener captures selected as it was at bind time, so a record must be rebound after
        // its selection changes.
        recordViewHolder.a.setOnClickListener(new RecordClickListener(recordViewHolder.adapter, selected, scanRecord, recordViewHolder));
        recordViewHolder.a.setOnLongClickListener(new RecordLongClickListener(recordViewHolder.adapter, scanRecord));
    }

    @Override
    public final a0_2 d(ViewGroup viewGroup) {
        q1.e_2.e("parent", viewGroup);
        // attachToRoot is false because the list attaches the row itself; the parent only supplies
        // layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record, viewGroup, false);
        q1.e_2.b(inflate);
        return new RecordViewHolder(this, inflate);
    }

    /**
     * Results come in list order, not selection order; ids with no matching record are skipped.
     */
    public final ArrayList getSelectedRecords() {
        ArrayList arrayList = new ArrayList();
        for (Object obj : this.records) {
            if (this.selectedIds.contains(((ScanRecord) obj).getId())) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
