/*
 * Bottom-anchored dialog holding a cyclic wheel of strings. Confirm dismisses it and passes the
 * selected index to the callback, while cancel only dismisses. The divider drawable and height are
 * written by reflection into NumberPicker's private fields on the wheel view. showAt selects an
 * index and then shows the dialog full width along the bottom edge.
 */
package com.zenbedex.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.middleware.http.callback.ResultCallback;
import cn.belnorex.ui.core.wheel.base.WheelView;

import java.lang.reflect.Field;

/**
 * 弹出式的轮选择框
 */
public class WheelPickerDialog {
  private final Dialog dialog;
  private final WheelView wheelView;

  public WheelPickerDialog(Context context, String[] items, String title, final ResultCallback<Integer> selectListener) {
    dialog = new Dialog(context, R.style.pickerBottomDialog);
    dialog.setContentView(R.layout.picker_indicator_type);

    ((TextView) dialog.findViewById(R.id.tv_indicator_picker_title)).setText(title);
    wheelView = dialog.findViewById(R.id.number_picker);
    // Values are shown by position, so the callback receives an index into items, not the string.
    wheelView.setAdapter(new WheelPickerAdapter(this, items));
    wheelView.setLabel("");
    wheelView.setCyclic(true);
    wheelView.setTextColorCenter(ContextCompat.getColor(context, R.color.st_text_master_common_white));
    wheelView.setTextColorOut(ContextCompat.getColor(context, R.color.st_text_minor_common_white));
    wheelView.setDividerColor(ContextCompat.getColor(context, R.color.st_text_common_hint_white));

    dialog.findViewById(R.id.tv_indicator_picker_cancel).setOnClickListener(v -> dialog.dismiss());
    dialog.findViewById(R.id.tv_indicator_picker_confirm).setOnClickListener(v -> {
      // The index is read from the wheel after dismissing. A null callback means confirm only
      // closes the dialog.
      dialog.dismiss();
      if (selectListener != null) {
        selectListener.onResult(wheelView.getCurrentItem());
      }
    });


    /**
     * 设置分割线
     */
    setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.white_color_20)));
    // Half a dp, converted to pixels by DensityUtil.
    setDividerHeight(DensityUtil.dpToPx(0.5f));


  }


  /**
   * 设置是否循环
   *
   * @param isCyclic 循环标识
   */
  public void setCyclic(boolean isCyclic) {
    wheelView.setCyclic(isCyclic);
  }

  /**
   * 设置分割线间隔
   *
   * @param height 间隔
   */
  private void setDividerHeight(int height) {
    setPrivateField(NumberPicker.class,
            wheelView,
            "mSelectionDividerHeight",
            height);
  }

  /**
   * @param divider 分割线图片
   */
  private void setDivider(Drawable divider) {

    setPrivateField(NumberPicker.class,
            wheelView,
            "mSelectionDivider",
            divider);
  }


  private void setPrivateField(Class<?> classType,
                               Object object,
                               String name,
                               Object value) {
    // Scans only fields declared directly on classType and stops at the first name match, so no
    // match leaves the object unchanged. Any reflective failure, such as the object not being an
    // instance of classType, is caught and logged at verbose level, and the constructor still
    // completes.
    try {
      Field[] fields = classType.getDeclaredFields();
      for (Field field : fields) {
        if (field.getName().equals(name)) {
          field.setAccessible(true);
          field.set(object, value);
          break;
        }
      }
    } catch (Exception e) {
      LoggerFacade.verbose("fail to set value = %s for name = %s in class = %s", value, name, classType);
    }
  }



  public void showAt(int index) {
    // The index is applied before showing, so the wheel opens on it.
    wheelView.setCurrentItem(index);
    dialog.show();
    dialog.show();
    // Window attributes are adjusted after showing, which pins the dialog to the bottom edge at
    // full width and content height.
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    dialogWindow.setAttributes(lp);
    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }
}
