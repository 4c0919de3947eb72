package app.listener;

/**
 * No-op StateListener. Subclasses override only the callbacks they need.
 */
public class SimpleScrollListener implements StateListener {

    @Override
    public void onStartA(com.tubb.smrv.c_2 layout) {

    }

    @Override
    public void onEndA(com.tubb.smrv.c_2 layout) {

    }

    @Override
    public void onStartB(com.tubb.smrv.c_2 layout) {

    }

    @Override
    public void onEndB(com.tubb.smrv.c_2 layout) {

    }

}
