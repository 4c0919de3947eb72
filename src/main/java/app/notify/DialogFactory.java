/*
 * Builds the app's confirmation and error dialogs. Each method returns a MaterialDialog.Builder
 * rather than a shown dialog, so the caller calls show() and may chain more settings. Every
 * builder starts from baseBuilder, which gives the common white background, black buttons, text
 * and title, and the same reminder title. The public methods only add content text, button labels
 * and the callbacks passed in.
 */
package app.notify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;

/**
 * 用于创建弹出框
 */
public class DialogFactory {
    /**
     * Colours and the title come from the given context's resources, so that context must be able
     * to resolve them.
     */
    private static MaterialDialog.Builder baseBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .positiveColor(ContextCompat.getColor(context, R.color.black))
                .negativeColor(ContextCompat.getColor(context, R.color.black))
                .contentColor(ContextCompat.getColor(context, R.color.black))
                .titleColor(ContextCompat.getColor(context, R.color.black))
                .title(context.getString(R.string.remind));
    }

    /**
     * 创建删除账户提醒弹窗
     *
     * @param context  上下文
     * @param callback 实现OK按钮回调
     * @return 创建好的dialog
     */
    public static MaterialDialog.Builder createDeleteAccountDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        // No callback is attached to the negative button here; only the positive button runs the
        // caller's code.
        return baseBuilder(context)
                .content(context.getString(R.string.confirm_delete_account_remind))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onPositive(callback);
    }

    /**
     * 创建提交盘点单失败提醒弹窗
     */
    public static MaterialDialog.Builder createSubmitErrorDialog(Context context, MaterialDialog.SingleButtonCallback ok, MaterialDialog.SingleButtonCallback cancel) {
        // Unlike the delete and logout dialogs, this one passes a caller callback to each button.
        return baseBuilder(context)
                .content(context.getString(R.string.submit_inventory_error_remind))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onNegative(cancel)
                .onPositive(ok);
    }

    /**
     * 创建盘点单名称弹窗
     *
     * @param context 上下文
     * @return 创建好的dialog
     */
    public static MaterialDialog.Builder createInventoryNameDialog(Context context) {
        // Has only a positive button, and its callback simply dismisses the dialog.
        return baseBuilder(context)
                .content(context.getString(R.string.please_input_inventroy_name))
                .positiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 创建登出按钮弹窗
     *
     * @param context  上下文
     * @param callback 实现OK按钮回调
     * @return 创建好的dialog
     */
    public static MaterialDialog.Builder createLogoutDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return baseBuilder(context)
                .content(context.getString(R.string.confirm_logout_remind))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onPositive(callback);
    }

    /**
     * 创建取消盘点弹窗
     *
     * @param context  上下文
     * @param callback 实现OK按钮回调
     * @return 创建好的dialog
     */
    public static MaterialDialog.Builder createQuitCreateDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return baseBuilder(context)
                .content(context.getString(R.string.confirm_quit_create))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onPositive(callback);
    }

    /**
     * 加载错误弹窗
     *
     * @param context  上下文
     * @param callback 实现OK按钮回调
     * @return 创建好的dialog
     */
    public static MaterialDialog.Builder createLoadingErrorDialog(Context context,
                                                                  MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancel) {
        // The only builder here that sets cancelable(false), so back presses and outside taps
        // don't close it and one of the two buttons must be used.
        return baseBuilder(context)
                .content(context.getString(R.string.loading_error))
                .negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.ok))
                .onNegative(cancel)
                .cancelable(false)
                .onPositive(callback);
    }

}
