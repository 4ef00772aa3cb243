package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class CompanyFrameLayout
  extends RichFrameLayout
{
  final Context inflateContext;
  
  CompanyFrameLayout(Context context, Context layoutContext)
  {
    super(context);
    inflateContext = layoutContext;
  }
  
  @Override
  public void init()
  {
    // This view's own context: init runs from the super constructor, before inflateContext is kept.
    addView(LayoutInflater.from(getContext()).inflate(R.layout.market_company_frame, this, false));
  }
}
