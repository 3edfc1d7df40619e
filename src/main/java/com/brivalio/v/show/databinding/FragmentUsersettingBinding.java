/*
 * Abstract base of the user-settings binding. The constructor receives every view of the layout
 * but keeps only tvLogout, tvNickname and llSettings. FragmentUsersettingBindingImpl supplies
 * setModel and setFragment, which fill the two @Bindable fields.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.ui.fragment.UserSettingFragment;
import com.garrilix.common.destroy.UserMeSettingModel;
import com.garrilix.common.widget.RoundedImageView;
import com.garrilix.common.widget.UserSettingRecycerView;

/** The views of fragment_usersetting that the binding sets, and its two variables. */
public abstract class FragmentUsersettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final LinearLayout llSettings;

  /**
   * Protected so the subclass's setters can store into it.
   */
  @Bindable
  protected UserMeSettingModel settingModel;

  /** The variable named click. */
  @Bindable
  protected UserSettingFragment settingFragment;

  /**
   * The other view parameters are accepted and dropped here, so a subclass passes the whole layout
   * in one call; _localFieldCount sizes the observed-field slots.
   */
  protected FragmentUsersettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLogout, ImageView imageView, View setting1, View setting2, View setting3,
      TextView usersettingLeftId, RoundedImageView usersettingLeftYuanbao, TextView tvNickname,
      RelativeLayout usersettingList, LinearLayout llSettings, UserSettingRecycerView usersettingRecyclerview,
      NestedScrollView usersettingScroll, TextView usersettingTop, RelativeLayout usersettingTopReceicelayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLogout = tvLogout;
    this.tvNickname = tvNickname;
    this.llSettings = llSettings;
  }

  /**
   * Abstract: FragmentUsersettingBindingImpl decides how a model or fragment change reaches the
   * views.
   */
  public abstract void setModel(@Nullable UserMeSettingModel model);

  public abstract void setFragment(@Nullable UserSettingFragment fragment);
}
