/*
 * Cleans up a decimal number as it is typed. afterTextChanged cuts digits past maxDecimals, puts a
 * 0 before a leading dot and drops a leading zero before other digits. Each edit runs
 * afterTextChanged again, so a run of zeros is removed one per pass.
 */
package com.pelnemex.sdk.control;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalTextWatcher implements TextWatcher {

  /**
   * Zero or a negative value turns off the trimming of digits after the dot.
   */
  protected int maxDecimals = 8; // 小数点位数, 默认是8

  /**
   * 构造函数，可以设置小数点位数
   * @param decimals 小数点位数
   */
  public DecimalTextWatcher(int decimals) {
    maxDecimals = decimals;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public void afterTextChanged(Editable s) {
    String content = s.toString();
    int dotPos = content.indexOf(".");
    if (dotPos == -1) {
      if (content.length() > 1 && content.startsWith("0")) {
        // 移除前导0, 但0后面可以加“.”
        s.delete(0, 1);
      }
      return;
    }
    // 如果输入了小数点
    if (maxDecimals > 0) {
      // 小数点位数不超过最大值
      if (content.length() - dotPos - 1 > maxDecimals) {
        // For example, with maxDecimals 2 and "1.2345": dotPos is 1 and four digits follow, so
        // delete(4, 6) leaves "1.23".
        s.delete(maxDecimals + dotPos + 1, content.length());
      }
    }
    // 如果输入了小数点, 并且在第1位. 给补一个0.
    if (dotPos == 0) {
      s.insert(0, "0");
      return;
    }
    // 如果在大于第1位, 并且开始的字符是0, 那么去掉前导零
    if (dotPos > 1 && content.startsWith("0")) {
      // "05.3" becomes "5.3", but "0.5" stays as it is because its dot is at index 1.
      s.delete(0, 1);
    }
  }
}
