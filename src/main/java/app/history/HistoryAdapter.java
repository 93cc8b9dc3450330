/*
 * RecyclerView adapter that shows ScanRecord rows and tracks selected records by id. Each bound
 * row shows a repeat badge, the code, and a line with format, repeat count and scan time. The card
 * is outlined when the record's id is in selectedIds. Click and long-click listeners are built on
 * every bind with the adapter and the record. getSelectedRecords returns the selected records in
 * list order.
 */
package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.RepeatFlag;
import com.vellatix.scanner.model.ScanRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, read by position and stored without copying, so changes to it need the
     * matching notify calls.
     */
    public final List records;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final kotlin.jvm.functions.Function1 onItemLongClick;
    public final kotlin.jvm.functions.Function1 onSelectionChanged;
    public boolean selectionMode;
    /**
     * Ids of selected records; being a set, it holds each id once.
     */
    public final LinkedHashSet selectedIds;

    public HistoryAdapter(List records, boolean selectionMode, kotlin.jvm.functions.Function1 onItemClick, kotlin.jvm.functions.Function1 onItemLongClick, kotlin.jvm.functions.Function1 onSelectionChanged) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(records, "records");
        this.records = records;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onSelectionChanged = onSelectionChanged;
        this.selectionMode = selectionMode;
        this.selectedIds = new LinkedHashSet();
    }

    @Override
    public final int getItemCount() {
        return this.records.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        ScanRecord scanRecord = (ScanRecord) this.records.get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanRecord, "r");
        boolean duplicate = true;
        // Only a repeat flag of DUPLICATE counts as a repeat; any other value gets the non-repeat
        // badge and colours.
        if (scanRecord.getRepeatFlag() != RepeatFlag.DUPLICATE) {
            duplicate = false;
        }
        // The badge text, colour and background all follow the same duplicate decision, so they
        // always agree.
        recordViewHolder.title.setText(duplicate ? "2 重复" : "1 不重复");
        int textColor = recordViewHolder.itemView.getContext().getColor(duplicate ? R.color.dup : R.color.not_dup);
        recordViewHolder.title.setBackgroundResource(duplicate ? R.drawable.badge_dup : R.drawable.badge_not);
        recordViewHolder.title.setTextColor(textColor);
        recordViewHolder.subtitle.setText(scanRecord.getCode());
        // The count suffix appears only from the second scan on, and the time appears only when
        // positive. A record with repeat count 3 shows its format, the third-time suffix and a
        // yyyy-MM-dd HH:mm:ss time. With scan time 0, the line ends in the separator with nothing
        // after it. A new SimpleDateFormat is built on each bind.
        recordViewHolder.timestamp.setText(scanRecord.getFormat() + (scanRecord.getRepeatCount() > 1 ? " · 第" + scanRecord.getRepeatCount() + "次" : "") + " · " + (scanRecord.getScanTime() > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(scanRecord.getScanTime())) : ""));
        // Selected records are marked by a stroke around the card
        boolean selected = recordViewHolder.adapter.selectedIds.contains(scanRecord.getId());
        // The stroke colour is set on every bind, but only a width above 0 makes it visible.
        recordViewHolder.card.setStrokeWidth(selected ? 4 : 0);
        recordViewHolder.card.setStrokeColor(recordViewHolder.itemView.getContext().getColor(R.color.primary));
        // Listeners are rebuilt on each bind so they capture this row's record and its selected
        // state as of this bind.
        recordViewHolder.itemView.setOnClickListener(new RecordClickListener(recordViewHolder.adapter, selected, scanRecord, recordViewHolder));
        recordViewHolder.itemView.setOnLongClickListener(new RecordLongClickListener(recordViewHolder.adapter, scanRecord));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNull(inflate);
        return new RecordViewHolder(this, inflate);
    }

    /**
     * Walks records rather than selectedIds, so the result follows list order and leaves out ids
     * no longer in the list. For example, records [a, b, c] with ids {c, a} selected give [a, c].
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
