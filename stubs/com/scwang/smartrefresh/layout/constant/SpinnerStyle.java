// Stand-in for SmartRefreshLayout 1.x's constant.SpinnerStyle (the header moves with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
