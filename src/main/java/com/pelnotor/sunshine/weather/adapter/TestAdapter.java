/*
 * Two BaseQuickAdapter-based adapters for TestBean items. Their convert methods are empty, so rows
 * are inflated but no item data is bound to them.
 */
package com.pelnotor.sunshine.weather.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotor.sunshine.weather.model.TestBean;

import java.util.List;

public class TestAdapter extends BaseQuickAdapter<TestBean, BaseViewHolder> {

    public TestAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean item) {
    }

    /**
     * Non-static inner class, so each instance needs an enclosing TestAdapter.
     */
    class TestMutiAdatper extends BaseMultiItemQuickAdapter<TestBean, BaseViewHolder> {

        public TestMutiAdatper(List<TestBean> data) {
            super(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TestBean item) {

        }
    }
}
