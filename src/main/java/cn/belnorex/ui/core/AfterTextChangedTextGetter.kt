package cn.belnorex.ui.core

import android.text.Editable
import android.widget.EditText

// 方法：EditText.getText()
private val AfterTextChangedTextGetter: (view: EditText) -> Editable? =
    EditText::getText
