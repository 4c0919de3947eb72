package app.listener;

/**
 * Implements every StateListener callback as an empty method, so a subclass need override only the
 * start or end events it uses.
 */
public class SimpleScrollListener implements StateListener {

    @Override
    public void onStartA(com.tubb.smrv.SwipeHorizontalMenuLayout layout) {

    }

    @Override
    public void onEndA(com.tubb.smrv.SwipeHorizontalMenuLayout layout) {

    }

    @Override
    public void onStartB(com.tubb.smrv.SwipeHorizontalMenuLayout layout) {

    }

    @Override
    public void onEndB(com.tubb.smrv.SwipeHorizontalMenuLayout layout) {

    }

}
