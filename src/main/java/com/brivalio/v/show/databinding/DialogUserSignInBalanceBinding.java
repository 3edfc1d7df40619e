/*
 * Binding for the sign-in balance dialog. It exposes its views for the dialog to fill and keeps
 * three variables. It wires the sign button, both close buttons and the rule link to the
 * ClickHandler. Only setClickHandler requests a rebind; extraFlag and dialogType are stored and
 * returned but never read by executeBindings.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.dialog.UserSignInBalanceDialog;

/** Binding of dialog_user_sign_in_balance: the button, both close buttons and the rule link call {@code clickHandler}. */
public class DialogUserSignInBalanceBinding extends ViewDataBinding {
    public final TextView tvButton;
    public final View ivCloseOne;
    public final View ivSignBg;
    public final View tvGoRule;
    public final TextView tvCountDownNum;
    public final View ivCloseTwo;
    public final View btnSign;
    public final TextView tvBalance;
    private Boolean mExtraFlag;
    private Integer mDialogType;
    private UserSignInBalanceDialog.ClickHandler mClickHandler;

    /**
     * Each view is found once by id; an id missing from the layout leaves its field null.
     */
    public DialogUserSignInBalanceBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvButton = root.findViewById(R.id.tvButton);
        ivCloseOne = root.findViewById(R.id.ivCloseOne);
        ivSignBg = root.findViewById(R.id.ivSignBg);
        tvGoRule = root.findViewById(R.id.tvGoRule);
        tvCountDownNum = root.findViewById(R.id.tvCountDownNum);
        ivCloseTwo = root.findViewById(R.id.ivCloseTwo);
        btnSign = root.findViewById(R.id.btnSign);
        tvBalance = root.findViewById(R.id.tvBalance);
        setRootTag(root);
    }

    public Boolean getExtraFlag() {
        return mExtraFlag;
    }

    public void setExtraFlag(Boolean extraFlag) {
        mExtraFlag = extraFlag;
    }

    public Integer getDialogType() {
        return mDialogType;
    }

    public void setDialogType(Integer dialogType) {
        mDialogType = dialogType;
    }

    public UserSignInBalanceDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    public void setClickHandler(UserSignInBalanceDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        UserSignInBalanceDialog.ClickHandler handler = mClickHandler;
        // The sign listener goes on btnSign; tvButton gets no listener here.
        btnSign.setOnClickListener(handler == null ? null : v -> handler.clickButton());
        // One listener object serves both close buttons; with no handler, all four listeners are
        // cleared.
        View.OnClickListener close = handler == null ? null : v -> handler.close();
        ivCloseOne.setOnClickListener(close);
        ivCloseTwo.setOnClickListener(close);
        tvGoRule.setOnClickListener(handler == null ? null : v -> handler.goToRulePage());
    }
}
