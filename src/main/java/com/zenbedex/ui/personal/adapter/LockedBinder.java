/*
 * Shows the locked-account row from a fixed layout whose contact button opens a contact chooser on
 * the supplied activity; nothing is read from the AccountItem.
 */
package com.zenbedex.ui.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.widget.dialog2.BottomChooseDialog;

import me.drakeet.multitype.ItemViewBinder;

public class LockedBinder extends ItemViewBinder<AccountItem, LockedBinder.LockedViewHolder> {

  /**
   * Kept for the binder's lifetime because the chooser is given this activity rather than the
   * view's context.
   */
  private Activity activity;

  public LockedBinder(Activity activity) {
    this.activity = activity;
  }

  @Override
  protected LockedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view =
        inflater.inflate(
            R.layout.view_trade_pwd_locked, parent, false);
    // Set once at creation because the listener does not depend on the bound item.
    view.findViewById(R.id.to_contact_desk).setOnClickListener(v -> {
      BottomChooseDialog.showContactChooser(activity);
    });
    return new LockedViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(LockedViewHolder holder, AccountItem item) {

  }

  static class LockedViewHolder extends RecyclerView.ViewHolder {

    public LockedViewHolder(View itemView) {
      super(itemView);
    }
  }
}
