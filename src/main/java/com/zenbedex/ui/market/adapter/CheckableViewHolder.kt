/*
 * Holder whose whole row is a single CompoundButton, flagged when that button is a radio.
 */
package com.zenbedex.ui.market.adapter

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView

class CheckableViewHolder(val button: CompoundButton, val isRadio: Boolean) : RecyclerView.ViewHolder(button)
