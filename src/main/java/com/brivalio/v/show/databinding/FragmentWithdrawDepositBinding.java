/*
 * Declares the views and two bindable variables for the withdraw/deposit layout, along with the
 * static ways to obtain a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_withdraw_deposit, and bind attaches to a view already inflated from that
 * layout. The view model supplies text and visibility, and the click proxy receives taps. A
 * concrete subclass must implement both setters and does the actual view lookup and rebinding.
 */
package com.brivalio.v.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.WithdrawDepositFragment;
import com.brivalio.v.show.viewmodel.WithdrawDepositViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentWithdrawDepositBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llDeposit;

  @NonNull
  public final LinearLayout llWithdraw;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSwitchLabel;

  @NonNull
  public final ShapeTextView tvSubmit;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewBottom;

  /**
   * Bindable view model, assigned through setViewModel and read by the subclass when it rebinds.
   */
  @Bindable
  protected WithdrawDepositViewModel mViewModel;

  /**
   * Click target, assigned through setProxyClick; the subclass forwards view clicks to it.
   */
  @Bindable
  protected WithdrawDepositFragment.ProxyClick mProxyClick;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. Views arrive by
   * position, so adding or reordering a parameter means changing the subclass call too.
   */
  protected FragmentWithdrawDepositBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFragment, Guideline guideline, AppCompatImageView ivBack, ImageView ivBg,
      CircleImageView ivAvatar, ImageView ivSwitch, LinearLayout llDeposit, LinearLayout llWithdraw,
      SmartRefreshLayout refreshLayout, TextView tvTitle, TextView tvSubtitle, TextView tvAmount,
      TextView tvHint, TextView tvSwitchLabel, TextView tvSwitchGoldCoin, ShapeTextView tvSubmit,
      View viewDivider, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivAvatar = ivAvatar;
    this.ivSwitch = ivSwitch;
    this.llDeposit = llDeposit;
    this.llWithdraw = llWithdraw;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvAmount = tvAmount;
    this.tvHint = tvHint;
    this.tvSwitchLabel = tvSwitchLabel;
    this.tvSubmit = tvSubmit;
    this.viewDivider = viewDivider;
    this.viewBottom = viewBottom;
  }

  public abstract void setViewModel(@Nullable WithdrawDepositViewModel viewModel);

  public abstract void setProxyClick(@Nullable WithdrawDepositFragment.ProxyClick proxyClick);

  /**
   * Uses the default binding component from DataBindingUtil.
   */
  @NonNull
  public static FragmentWithdrawDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; attachToRoot decides whether the inflated layout is added to root.
   */
  @NonNull
  public static FragmentWithdrawDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as a plain Object.
   */
  @NonNull
  @Deprecated
  public static FragmentWithdrawDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWithdrawDepositBinding>inflateInternal(inflater, R.layout.fragment_withdraw_deposit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWithdrawDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentWithdrawDepositBinding>inflateInternal(inflater, R.layout.fragment_withdraw_deposit, null, false, component);
  }

  /**
   * The view must be the root of a fragment_withdraw_deposit layout, and the result is cast to
   * this type.
   */
  public static FragmentWithdrawDepositBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithdrawDepositBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentWithdrawDepositBinding)bind(component, view, R.layout.fragment_withdraw_deposit);
  }
}
