package app.listener;

/**
 * Four callbacks, a start and an end for A and for B, each passing the SwipeHorizontalMenuLayout
 * involved.
 */
public interface StateListener {
    void onStartA(com.tubb.smrv.SwipeHorizontalMenuLayout layout);

    void onEndA(com.tubb.smrv.SwipeHorizontalMenuLayout layout);

    void onStartB(com.tubb.smrv.SwipeHorizontalMenuLayout layout);

    void onEndB(com.tubb.smrv.SwipeHorizontalMenuLayout layout);
}
