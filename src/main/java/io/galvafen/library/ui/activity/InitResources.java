/*
 * Declares the four setup hooks that BaseActivity calls during creation, in this order.
 */
package io.galvafen.library.ui.activity;

public interface InitResources {

    void beforeInitView();

    void initView();

    void initListener();

    void initData();
}
