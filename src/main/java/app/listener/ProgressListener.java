package app.listener;

/**
 * Two callbacks, A and B, each passing a SwipeHorizontalMenuLayout and a float progress.
 */
public interface ProgressListener {
    void onProgressA(com.tubb.smrv.SwipeHorizontalMenuLayout layout, float progress);

    void onProgressB(com.tubb.smrv.SwipeHorizontalMenuLayout layout, float progress);
}
