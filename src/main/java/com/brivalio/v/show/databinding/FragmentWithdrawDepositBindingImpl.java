/*
 * Binds the withdraw/deposit layout to a view model with six LiveData fields and to a click proxy.
 * Five string LiveData feed five TextViews, a Boolean LiveData switches two views between visible
 * and gone, and five click listeners forward taps to the proxy. Setters and LiveData callbacks
 * only set bits in mDirtyFlags. executeBindings later swaps the bits out under the lock, re-reads
 * and re-registers only the LiveData whose bits are set, and updates the matching views. Each
 * LiveData owns one local field id from 0 to 5, and that id, its dirty bit and its onChange method
 * must stay in step.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivalio.v.show.BR;
import com.brivalio.v.show.R;

import unnamed.ClickHandler;

public class FragmentWithdrawDepositBindingImpl extends FragmentWithdrawDepositBinding implements ClickHandler.ClickListener {

    /**
     * No included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 19 are found by view id; slots 0 to 12 are filled from views that mapBindings
     * finds by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refreshLayout, 13);
        sViewsWithIds.put(R.id.ivDepositBg, 14);
        sViewsWithIds.put(R.id.ivSwitch, 15);
        sViewsWithIds.put(R.id.tvSwitchGoldCoin, 16);
        sViewsWithIds.put(R.id.ivBg, 17);
        sViewsWithIds.put(R.id.flFragment, 18);
        sViewsWithIds.put(R.id.guideline, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * tvWithdraw is held only here; it needs a field so its click listener can be attached.
     */
    @NonNull
    private final com.hjq.shape.view.ShapeTextView tvWithdraw;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * There is one listener per source id from 1 to 5, each made once in the constructor and
     * attached only on a full invalidate; the field names follow the id, not the declaration
     * order.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * mapBindings fills a 20-slot array, indices 0 to 19, which covers the highest id, 19, in
     * sViewsWithIds.
     */
    public FragmentWithdrawDepositBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentWithdrawDepositBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 6 reserves LiveData slots 0 to 5 used in executeBindings. Views
        // are passed by position in the base constructor's parameter order.
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (com.hjq.shape.view.ShapeTextView) bindings[4]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[6]
            );
        // Clears the binding tag on each view that was located by tag.
        this.ivAvatar.setTag(null);
        this.llDeposit.setTag(null);
        this.llWithdraw.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvWithdraw = (com.hjq.shape.view.ShapeTextView) bindings[12];
        this.tvWithdraw.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvAmount.setTag(null);
        this.tvHint.setTag(null);
        this.tvSwitchLabel.setTag(null);
        this.tvSubmit.setTag(null);
        this.viewDivider.setTag(null);
        this.viewBottom.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback3 = new ClickHandler(this, 3);
        mCallback4 = new ClickHandler(this, 4);
        mCallback2 = new ClickHandler(this, 2);
        mCallback5 = new ClickHandler(this, 5);
        // Starts the first pass with only bit 0x100 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is set, not ORed, because 0x100 alone reaches every branch: each mask
                // used (0x17f, 0x141 to 0x160 and 0x100) contains it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.click maps to setProxyClick; an id this layout does not use returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.brivalio.v.show.viewmodel.WithdrawDepositViewModel) variable);
        }
        else if (BR.click == variableId) {
            setProxyClick((com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.brivalio.v.show.viewmodel.WithdrawDepositViewModel ViewModel) {
        // Bit 0x40 is in every LiveData mask, so a new view model re-reads and re-registers all
        // six LiveData. Example: 0x40 & 0x141 = 0x40, which is nonzero, so the switch-label branch
        // runs, while 0x40 & 0x100 = 0 leaves the listeners alone.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setProxyClick(@Nullable com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick ProxyClick) {
        // Bit 0x80 appears in no mask in executeBindings, so this only stores the proxy; clicks
        // read mProxyClick when they happen.
        this.mProxyClick = ProxyClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case pairs a local field id with its LiveData's change handler, and the id must
        // match the one passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSwitchLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSwitchEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is for the switch label; only BR._all marks it, and any other field id returns false
     * without a rebind.
     */
    private boolean onChangeViewModelSwitchLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSwitchLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is for the subtitle, in slot 1.
     */
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is for switchEnabled, which re-runs the visibility branch.
     */
    private boolean onChangeViewModelSwitchEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSwitchEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x8, 0x10 and 0x20 below are for hint, amount and title, in slots 3, 4 and 5.
     */
    private boolean onChangeViewModelHint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps flags that arrive during the view updates for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSwitchEnabled = null;
        java.lang.Boolean viewModelSwitchEnabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleGetValue = null;
        java.lang.String viewModelAmountGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        // The view model is read once so every branch below uses the same instance.
        com.brivalio.v.show.viewmodel.WithdrawDepositViewModel viewModel = mViewModel;
        java.lang.String viewModelSwitchLabelGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAmount = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHint = null;
        java.lang.String viewModelHintGetValue = null;
        int viewModelSwitchEnabledViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSwitchLabel = null;
        int viewModelSwitchEnabledViewGONEViewVISIBLE = 0;
        boolean viewModelSwitchEnabledGetValueViewModelSwitchEnabled = false;

        // 0x17f is the union of the six LiveData bits, the view model bit and the invalidate bit.
        // It leaves out 0x80, so a proxy change alone skips this block.
        if ((dirtyFlags & 0x17fL) != 0) {


            // 0x141 covers a switch-label change (0x1), a new view model (0x40) or a full
            // invalidate (0x100).
            if ((dirtyFlags & 0x141L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.switchLabel
                        viewModelSwitchLabel = viewModel.getSwitchLabel();
                    }
                    // This registers even when the LiveData is null, so slot 0 stops following a
                    // previous view model's LiveData.
                    updateLiveDataRegistration(0, viewModelSwitchLabel);


                    if (viewModelSwitchLabel != null) {
                        // read viewModel.switchLabel.getValue()
                        viewModelSwitchLabelGetValue = viewModelSwitchLabel.getValue();
                    }
            }
            // Same steps for the subtitle, in slot 1 under mask 0x142.
            if ((dirtyFlags & 0x142L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    updateLiveDataRegistration(1, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.getValue()
                        viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                    }
            }
            // 0x144 covers a switchEnabled change (0x4) plus 0x40 and 0x100.
            if ((dirtyFlags & 0x144L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.switchEnabled
                        viewModelSwitchEnabled = viewModel.getSwitchEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelSwitchEnabled);


                    // A null model, a null LiveData or a null value each leave the Boolean null,
                    // and safeUnbox turns that into false.
                    if (viewModelSwitchEnabled != null) {
                        // read viewModel.switchEnabled.getValue()
                        viewModelSwitchEnabledGetValue = viewModelSwitchEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.switchEnabled.getValue())
                    viewModelSwitchEnabledGetValueViewModelSwitchEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSwitchEnabledGetValue);
                if((dirtyFlags & 0x144L) != 0) {
                    if(viewModelSwitchEnabledGetValueViewModelSwitchEnabled) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read switchEnabled ? View.GONE : View.VISIBLE
                    viewModelSwitchEnabledViewGONEViewVISIBLE = ((viewModelSwitchEnabledGetValueViewModelSwitchEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read switchEnabled ? View.VISIBLE : View.GONE
                    viewModelSwitchEnabledViewVISIBLEViewGONE = ((viewModelSwitchEnabledGetValueViewModelSwitchEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Hint, amount and title below repeat the same steps in slots 3, 4 and 5, under bits
            // 0x8, 0x10 and 0x20.
            if ((dirtyFlags & 0x148L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                    }
                    updateLiveDataRegistration(3, viewModelHint);


                    if (viewModelHint != null) {
                        // read viewModel.hint.getValue()
                        viewModelHintGetValue = viewModelHint.getValue();
                    }
            }
            if ((dirtyFlags & 0x150L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.amount
                        viewModelAmount = viewModel.getAmount();
                    }
                    updateLiveDataRegistration(4, viewModelAmount);


                    if (viewModelAmount != null) {
                        // read viewModel.amount.getValue()
                        viewModelAmountGetValue = viewModelAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x160L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(5, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
        }

        // Here llWithdraw gets id 3 and llDeposit gets id 4, matching clickWithdraw and
        // clickDeposit in onCallbackClick.
        if ((dirtyFlags & 0x100L) != 0) {
            this.ivAvatar.setOnClickListener(mCallback1);
            this.llDeposit.setOnClickListener(mCallback4);
            this.llWithdraw.setOnClickListener(mCallback3);
            this.tvWithdraw.setOnClickListener(mCallback5);
            this.tvSubmit.setOnClickListener(mCallback2);
        }
        // Each setText uses the same mask as the branch that read its value, so a view is touched
        // only when its value was re-read; a value that was not re-read stays null and never
        // reaches a view.
        if ((dirtyFlags & 0x160L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, viewModelAmountGetValue);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, viewModelHintGetValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSwitchLabel, viewModelSwitchLabelGetValue);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            // When switchEnabled is true, viewDivider is GONE and viewBottom is VISIBLE; false or
            // null flips both, so exactly one of the two shows.
            this.viewDivider.setVisibility(viewModelSwitchEnabledViewGONEViewVISIBLE);
            this.viewBottom.setVisibility(viewModelSwitchEnabledViewVISIBLEViewGONE);
        }
    }

    // click callbacks: 1 = avatar, 2 = submit, 3 = withdraw layout, 4 = deposit layout, 5 = withdraw button
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg) {
        // Each case copies mProxyClick to a local and skips the call when no proxy is set, so taps
        // before setProxyClick are dropped.
        switch (sourceId) {
            case 1: {
                com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick proxyClick = mProxyClick;
                if (proxyClick != null) {
                    proxyClick.clickAvatar();
                }
                break;
            }
            case 2: {
                com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick proxyClick = mProxyClick;
                if (proxyClick != null) {
                    proxyClick.clickSubmit();
                }
                break;
            }
            case 3: {
                com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick proxyClick = mProxyClick;
                if (proxyClick != null) {
                    proxyClick.clickWithdraw();
                }
                break;
            }
            case 4: {
                com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick proxyClick = mProxyClick;
                if (proxyClick != null) {
                    proxyClick.clickDeposit();
                }
                break;
            }
            case 5: {
                com.brivalio.v.show.ui.fragment.WithdrawDepositFragment.ProxyClick proxyClick = mProxyClick;
                if (proxyClick != null) {
                    proxyClick.clickWithdrawButton();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.switchLabel
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel.switchEnabled
        flag 3 (0x8L): viewModel.hint
        flag 4 (0x10L): viewModel.amount
        flag 5 (0x20L): viewModel.title
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): proxyClick
        flag 8 (0x100L): null
        flag 9 (0x200L), flag 11 (0x800L): switchEnabled is false
        flag 10 (0x400L), flag 12 (0x1000L): switchEnabled is true
    flag mapping end*/
}
