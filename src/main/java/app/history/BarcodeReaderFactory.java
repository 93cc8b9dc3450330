package app.history;

import zxingcpp.BarcodeReader;

public final class BarcodeReaderFactory extends q1.f_2 implements p1.a_2 {
    public final ScannerFragment owner;

    public BarcodeReaderFactory(ScannerFragment scannerFragment) {
        super(0);
        this.owner = scannerFragment;
    }

    @Override
    public final Object a() {
        // Each call builds a new reader from readerOptions as they are at that moment.
        return new BarcodeReader(this.owner.readerOptions);
    }
}
