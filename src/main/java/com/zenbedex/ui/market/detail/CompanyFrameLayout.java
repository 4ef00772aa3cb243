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
    // Inflates with the separate layout context rather than this view's own context.
    addView(LayoutInflater.from(inflateContext).inflate(R.layout.market_company_frame, this, false));
  }
}
