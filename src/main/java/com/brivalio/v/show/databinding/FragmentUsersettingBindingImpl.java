/*
 * Binds the user-setting layout to a settings model and a fragment. It shows the model's nickname
 * LiveData in tvNickname and sends clicks on tvLogout and imageBack to the fragment's logout and
 * back handlers. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates just the
 * views whose bits are set. The nickname LiveData is registered as local field 0, so its changes
 * come back through onFieldChange as bit 0x1, and the click listeners read the current fragment
 * only when a click happens.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivalio.v.show.BR;
import com.brivalio.v.show.R;

import unnamed.ClickHandler;

public class FragmentUsersettingBindingImpl extends FragmentUsersettingBinding implements ClickHandler.ClickListener {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slots 5 to 15 are found by id, while slots 0
     * to 4 are filled from views that mapBindings finds by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setting1, 5);
        sViewsWithIds.put(R.id.setting2, 6);
        sViewsWithIds.put(R.id.setting3, 7);
        sViewsWithIds.put(R.id.usersetting_scroll, 8);
        sViewsWithIds.put(R.id.imageView, 9);
        sViewsWithIds.put(R.id.usersetting_top_receicelayout, 10);
        sViewsWithIds.put(R.id.usersetting_left_yuanbao, 11);
        sViewsWithIds.put(R.id.usersetting_left_id, 12);
        sViewsWithIds.put(R.id.usersetting_list, 13);
        sViewsWithIds.put(R.id.usersetting_recyclerview, 14);
        sViewsWithIds.put(R.id.usersetting_top, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * imageBack is held only by this class because it needs a field to attach the back click
     * listener.
     */
    @NonNull
    private final android.widget.ImageView imageBack;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 (id 1) goes on tvLogout and mCallback2 (id 2) on imageBack; both are made once in
     * the constructor and attached only on a full invalidate.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks root into a 16-slot array, indices 0 to 15, which the private constructor
     * then casts slot by slot.
     */
    public FragmentUsersettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentUsersettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single LiveData slot, id 0, that the nickname
        // uses. Views are passed by position, so each index must agree with sViewsWithIds and the
        // base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.garrilix.common.widget.RoundedImageView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (com.garrilix.common.widget.UserSettingRecycerView) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[10]
            );
        // Clears the binding tag on each view that was located by tag.
        this.tvLogout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageBack = (android.widget.ImageView) bindings[4];
        this.imageBack.setTag(null);
        this.tvNickname.setTag(null);
        this.llSettings.setTag(null);
        // Stores this binding on root so a later lookup of the same view finds it.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, because 0x8 alone reaches every branch:
                // both masks in executeBindings, 0xb and 0x8, contain it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.click selects the fragment setter. An id this layout does not use returns false, so
        // the caller can tell the variable was not applied.
        if (BR.model == variableId) {
            setModel((com.garrilix.common.destroy.UserMeSettingModel) variable);
        }
        else if (BR.click == variableId) {
            setFragment((com.brivalio.v.show.ui.fragment.UserSettingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.garrilix.common.destroy.UserMeSettingModel Model) {
        // Example: bit 0x2 gives 0x2 & 0xb nonzero, so the nickname is re-read and re-registered,
        // while 0x2 & 0x8 is zero and the listeners are left as they are.
        this.settingModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable com.brivalio.v.show.ui.fragment.UserSettingFragment Fragment) {
        // Bit 0x4 is outside every mask in executeBindings, so no view changes here;
        // onCallbackClick reads this.settingFragment at click time and picks up the new fragment
        // directly.
        this.settingFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies under BR.click, the same id that setVariable maps to this setter.
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the nickname LiveData registered in executeBindings; any other id
        // returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<java.lang.String> Data, int fieldId) {
        // Only a whole-object change marks bit 0x1, and returning true tells the base class to
        // rebind; any other fieldId is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a flag set during the view updates for the
            // next pass, instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String settingModelGetData = null;
        // The model is read once so the whole pass uses one instance.
        com.garrilix.common.destroy.UserMeSettingModel settingModel = this.settingModel;
        androidx.lifecycle.LiveData<java.lang.String> settingModelData = null;

        // 0xb covers a nickname change (0x1), a new model (0x2) and a full invalidate (0x8).
        if ((dirtyFlags & 0xbL) != 0) {

                if (settingModel != null) {
                    // read settingModel.nickname
                    settingModelData = settingModel.getNickname();
                }
                // This runs even when the model or its LiveData is null, so slot 0 stops following
                // the previous model's LiveData.
                updateLiveDataRegistration(0, settingModelData);

                // With no model or no LiveData, the text stays null and setText receives null.
                if (settingModelData != null) {
                    // read settingModel.nickname.getValue()
                    settingModelGetData = settingModelData.getValue();
                }
        }

        // Listeners are attached only on a full invalidate, because they read the fragment when
        // clicked and so setFragment does not need this step.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tvLogout.setOnClickListener(mCallback1);
            this.imageBack.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, settingModelGetData);
        }
    }

    // click callbacks: 1 = logout view, 2 = back image
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg) {
        // Each case copies the fragment to a local and does nothing when none is set, so a click
        // before setFragment, or after it is set to null, is dropped.
        switch (sourceId) {
            case 1: {
                com.brivalio.v.show.ui.fragment.UserSettingFragment settingFragment = this.settingFragment;
                if (settingFragment != null) {
                    settingFragment.onLogoutClick();
                }
                break;
            }
            case 2: {
                com.brivalio.v.show.ui.fragment.UserSettingFragment settingFragment = this.settingFragment;
                if (settingFragment != null) {
                    settingFragment.onBackClick();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingModel.nickname
        flag 1 (0x2L): settingModel
        flag 2 (0x4L): settingFragment
        flag 3 (0x8L): null
    flag mapping end*/
}
