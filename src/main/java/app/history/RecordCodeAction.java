/*
 * Callback that passes a ScanRecord's code to the owner's handleRecordCode and returns Unit. Both
 * modes do the same thing, so mode does not change the behaviour.
 */
package app.history;

import com.vellatix.scanner.model.ScanRecord;

public final class RecordCodeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final ScannerFragment owner;

    public RecordCodeAction(ScannerFragment owner, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                // The argument is cast to ScanRecord, so any other type throws ClassCastException,
                // and checkNotNullParameter rejects null.
                ScanRecord scanRecord = (ScanRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanRecord, "r");
                String code = scanRecord.getCode();
                this.owner.handleRecordCode(code);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ScanRecord scanRecord = (ScanRecord) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanRecord, "r");
                String code = scanRecord.getCode();
                this.owner.handleRecordCode(code);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
