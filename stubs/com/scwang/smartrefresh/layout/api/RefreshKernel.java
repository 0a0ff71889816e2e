// Stand-in for SmartRefreshLayout 1.x's api.RefreshKernel (a type in a header method's signature only).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
