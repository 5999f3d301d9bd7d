/*
 * Extends the decimal watcher for an amount field. Besides the inherited decimal rules,
 * onTextChanged parses the text and replaces it with maxValue when the amount is larger. It also
 * shows the clear icon for non-empty text and enables the submit button only once the amount
 * reaches the threshold.
 */
package com.pelnemex.sdk.control;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnemex.sdk.util.NumberParser;

public class ThresholdTextWatcher extends DecimalTextWatcher {

  /**
   * 构造方法, 默认的有效小数点位数是8
   */
  public ThresholdTextWatcher(EditText editText) {
    this(editText, 8);
  }

  /**
   * 构造方法, 可以从外部设置小数点位数
   * @param et 写入的文本框
   * @param decimals 小数点的位数
   */
  public ThresholdTextWatcher(EditText et, int decimals) {
    // The constructor only stores the field; the caller must still add this watcher to it.
    super(decimals);
    editText = et;
    maxValue = Double.MAX_VALUE;
  }

  /**
   * 设置最大的金额，如果超过，则自动显示位最大金额
   * @param max 最大金额
   */
  public void setMaxValue(double max) {
    maxValue = max;
  }

  /**
   * 设置清除图标的样式
   * @param imageView 清除图标
   */
  public void setClearIcon(ImageView imageView) {
    clearIcon = imageView;
  }

  /**
   * 设置一个按钮，当输入完文字的时候，确定按钮可以点击
   * @param btn 确定按钮
   */
  public void setSubmitButton(Button btn) {
    submitButton = btn;
  }

  /**
   * 设置单笔交易的阈值
   */
  public void setThreshold(double threshold) {
    this.threshold = threshold;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // clearIcon and submitButton must be set before any text arrives, because this method uses
    // both directly.
    double amount = NumberParser.parseDouble(s.toString());
    if (amount > maxValue) {
      editText.setText(NumberParser.formatDouble(maxValue));
    }
    if (s.toString() != null && s.toString().length() > 0) {
      clearIcon.setVisibility(View.VISIBLE);
      // With the default threshold of 2, "1.5" disables the button and "2" enables it.
      if (!isBelowThreshold(amount)) {
        submitButton.setEnabled(true);
      } else {
        submitButton.setEnabled(false);
      }
    } else {
      // Empty text leaves the button in whatever state it was.
      clearIcon.setVisibility(View.GONE);
    }
  }

  public boolean isBelowThreshold(double amount) {
    return amount < threshold;
  }

  protected EditText editText; // 输入框
  protected double maxValue;  // 最大值, 默认情况下不设置
  private double threshold = 2; // 单笔交易的阈值
  protected ImageView clearIcon;  // 清除图标
  protected Button submitButton;  // 确定按钮, 当输入文字的时候可以点击
}
