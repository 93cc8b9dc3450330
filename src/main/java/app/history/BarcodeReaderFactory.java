/*
 * Creates a BarcodeReader from the owner's readerOptions when invoked, so the options are read at
 * call time rather than at construction.
 */
package app.history;

import zxingcpp.BarcodeReader;

public final class BarcodeReaderFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ScannerFragment owner;

    public BarcodeReaderFactory(ScannerFragment scannerFragment) {
        super(0);
        this.owner = scannerFragment;
    }

    @Override
    public final Object invoke() {
        return new BarcodeReader(this.owner.readerOptions);
    }
}
