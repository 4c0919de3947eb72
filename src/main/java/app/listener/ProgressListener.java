package app.listener;

/**
 * Progress callbacks for the layout's A and B sides.
 */
public interface ProgressListener {
    void onProgressA(com.tubb.smrv.c_2 layout, float progress);

    void onProgressB(com.tubb.smrv.c_2 layout, float progress);
}
