package app.listener;

/**
 * Start and end callbacks for the layout's A and B sides.
 */
public interface StateListener {
    void onStartA(com.tubb.smrv.c_2 layout);

    void onEndA(com.tubb.smrv.c_2 layout);

    void onStartB(com.tubb.smrv.c_2 layout);

    void onEndB(com.tubb.smrv.c_2 layout);
}
