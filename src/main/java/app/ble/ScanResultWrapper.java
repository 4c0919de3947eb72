/*
 * Pairs an RxBleScanResult with an exist flag in public, mutable fields. The constructor sets
 * both, and toString prints them under the RxBleScanResultWrapper label.
 */
package app.ble;

import com.polidea.rxandroidble.RxBleScanResult;

public class ScanResultWrapper {
    public RxBleScanResult result = null;
    public boolean exist = true;

    public ScanResultWrapper(RxBleScanResult result, boolean isExist) {
        this.result = result;
        this.exist = isExist;
    }

    @Override
    public String toString() {
        return "RxBleScanResultWrapper{" +
                "result=" + result +
                ", exist=" + exist +
                '}';
    }
}
