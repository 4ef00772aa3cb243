package cn.belnorex.ui.core

import android.text.Editable
import android.widget.EditText

// 方法：EditText.getText()
private val VerifyCodeTextGetter: (view: EditText) -> Editable? = EditText::getText
