package app.history;

import com.vellatix.scanner.model.ScanRecord;

/**
 * Both modes pass the record's code to handleRecordCode, so mode does not change the outcome.
 */
public final class RecordCodeAction extends q1.f_2 implements p1.l_2 {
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
                ScanRecord scanRecord = (ScanRecord) obj;
                q1.e_2.e("r", scanRecord);
                String code = scanRecord.getCode();
                this.owner.handleRecordCode(code);
                return d1.i.c;
            }
            default: {
                ScanRecord scanRecord2 = (ScanRecord) obj;
                q1.e_2.e("r", scanRecord2);
                String code2 = scanRecord2.getCode();
                this.owner.handleRecordCode(code2);
                return d1.i.c;
            }
        }
    }
}
